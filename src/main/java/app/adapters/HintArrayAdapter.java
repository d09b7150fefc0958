/*
 * Spinner adapter that can show a greyed, non-selectable hint as the first entry. With a hint, the
 * array given to ArrayAdapter is the hint followed by the objects, so adapter positions run one
 * ahead of indexes in the objects list; the lookup methods add that offset and getSelectedItem
 * maps the hint to null. Subclasses supply the text shown for each element, while keys default to
 * toString. The normal text color is read from the first view built by getView and reused for
 * every non-hint row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class HintArrayAdapter<T> extends ArrayAdapter<T> {
    private String hint;
    private int hintColor;
    /**
     * Stays null until getView first reads a text view's default color.
     */
    private Integer defaultColor;
    /**
     * The objects without the hint, used for lookups by text or key.
     */
    private List<T> objects;

    public HintArrayAdapter(Context context, int textViewResourceId, List<T> objects){
        super(context, textViewResourceId, objects);
        this.hint = null;
        this.hintColor = Color.LTGRAY;
        this.defaultColor = null;
        this.objects = objects;
    }

    // The hint occupies position 0, the objects follow it
    public HintArrayAdapter(Context context, int textViewResourceId, List<T> objects, final String hint){
        // Builds the backing list inline: hint "Select" with objects [A, B] gives positions 0
        // Select, 1 A, 2 B.
        super(context, textViewResourceId, new ArrayList(){{
            add(hint);
            addAll(objects);
        }});
        this.hint = hint;
        this.hintColor = Color.LTGRAY;
        this.defaultColor = null;
        this.objects = objects;
    }

    public abstract String getDisplayText(T element);

    public String getKey(T element){
        return element != null ? element.toString() : "";
    }

    /**
     * True only with a hint set and a selected item that is a String equal to it.
     */
    public boolean isHintSelected(Spinner view ){
        return hint != null && view.getSelectedItem() instanceof String && hint.equals(view.getSelectedItem());
    }

    public String getHint() {
        return hint;
    }

    public void setHintColor(int hintColor) {
        this.hintColor = hintColor;
    }

    /**
     * Compares the key with each element's display text; with a hint, a match at index 1 returns
     * 2. No match returns 0, which is the hint when one exists and otherwise the first object.
     */
    public int getPosition(String key){
        for(int i=0; i<objects.size(); i++ ){
            if( TextUtils.equals(key, getDisplayText(objects.get(i))) ) {
                return hint != null ? i + 1 : i;
            }
        }
        return 0;
    }

    /**
     * Same as getPosition but compares against getKey, which is toString unless overridden.
     */
    public int getPositionForKey(String key){
        for(int i=0; i<objects.size(); i++ ){
            if( TextUtils.equals(key, getKey(objects.get(i))) ) {
                return hint != null ? i + 1 : i;
            }
        }
        return 0;
    }

    /**
     * Position 0 means "nothing chosen" only when a hint exists; otherwise it is a real item.
     */
    public T getSelectedItem(Spinner view){
        return hint != null && view.getSelectedItemPosition() == 0 ? null : getItem(view.getSelectedItemPosition());
    }


    @Override
    public boolean isEnabled(int position) {
        if(hint != null){
            // Disabling position 0 keeps the hint from being picked in the drop-down.
            if(position == 0) return false;
            else return super.isEnabled(position);
        }

        return super.isEnabled(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if(hint != null){
            final View v = super.getDropDownView(position, convertView, parent);
            TextView tv = (TextView) v;
            if( position == 0 ){
                tv.setText(hint);
                tv.setTextColor(hintColor);
            } else {
                tv.setText(getDisplayText(getItem(position)));
                tv.setTextColor(defaultColor);
            }
            return v;
        } else {
            return super.getDropDownView(position, convertView, parent);
        }
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(hint != null){
            final View v = super.getView(position, convertView, parent);

            TextView tv = (TextView) v;
            // Captured once before any recoloring, so rows reused after showing the hint get their
            // normal color back.
            if( defaultColor == null ){
                defaultColor = tv.getTextColors().getDefaultColor();
            }

            if( position == 0 ) {
                tv.setText(hint);
                tv.setTextColor(hintColor);

            } else {
                tv.setText(getDisplayText(getItem(position)));
                tv.setTextColor(defaultColor);
            }

            return v;
        } else {
            return super.getView(position, convertView, parent);
        }
    }

}
