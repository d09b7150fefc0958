/*
 * Robolectric tests of the generated binding classes. Inflating through the abstract binding type
 * must yield the layout's concrete class, and a variable set on the outer binding must reach the
 * views of an included layout. A change reported for a setting inside a group that was bound out
 * of order must reach that group's nested list. Layouts are inflated under the app theme so their
 * themed attributes resolve.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NotificationGroupAdapter;
import com.app.nobrokerhood.R;
import com.app.nobrokerhood.newnobrokerhood.notificationData.NotificationSettingsItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import kotlin.Unit;

/**
 * The data-binding mapper builds the binding that a layout's inflate asks for, binds the layouts it
 * includes with theirs, and a variable set on the outer binding reaches the included one's views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBinderMapperTest {

    @Test
    public void aGroupOfSettingsBindsItsHeadingThroughTheInclude() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        NotificationGroupBinding group = NotificationGroupBinding.inflate(inflater, null, false);
        // The static inflate of the abstract type returns the concrete binding for the layout.
        assertTrue(group instanceof NotificationSettingsParentItemBinding);

        group.setItem(new NotificationSettingsItems("Visitors", "Gate alerts", null, null, null, true, null));
        // executePendingBindings runs the bind now, so the assertions need no frame or looper
        // step.
        group.executePendingBindings();
        assertEquals("Visitors", group.header.titleText.getText().toString());
        assertEquals(View.VISIBLE, group.header.actionView.getVisibility());

        ToggleItemBinding setting = ToggleItemBinding.inflate(inflater, null, false);
        setting.setTitle("Delivery at gate");
        setting.setIconVisible(false);
        setting.executePendingBindings();
        assertEquals("Delivery at gate", setting.titleText.getText().toString());
        // Hidden here means GONE, not INVISIBLE.
        assertEquals(View.GONE, setting.iconView.getVisibility());
    }

    @Test
    public void aSettingChangedInAGroupBoundFirstRefreshesThatGroup() {
        NotificationSettingsItems group = new NotificationSettingsItems("Visitors", null, null, null, null, false, null);
        // The same group object fills all three positions; the Java lambda returns Unit.INSTANCE
        // because the Kotlin function type it stands for returns Unit.
        NotificationGroupAdapter adapter = new NotificationGroupAdapter(Arrays.asList(group, group, group), event -> Unit.INSTANCE);
        FrameLayout list = new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        NotificationGroupAdapter.GroupViewHolder third = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(third, 2); // scrolled straight to the third group
        boolean[] refreshed = {false};
        ((NotificationGroupBinding) DataBindingUtil.getBinding(third.itemView)).nestedRecycler.getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                        refreshed[0] = true;
                    }
                });
        // Setting 0 of group 2, the only group that has a holder.
        adapter.notifyNestedItemChanged(2, 0);
        assertTrue(refreshed[0]);
    }
}
