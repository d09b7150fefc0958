/*
 * Adapts a list of `MyFlatModel` entries into rows showing an avatar, the flat name, the person's
 * name and a tinted role badge. The same row is used for both the normal and the drop-down view.
 * `getView` and `getDropDownView` both hand off to `getItemView`. It inflates a row and caches its
 * four views in a `MemberViewHolder` stored as the row's tag, then reuses that holder whenever a
 * recycled row is passed back in. The avatar is loaded asynchronously by Glide into the cached
 * image view, with a default account icon shown in its place while loading.
 */
package com.app.nobrokerhood;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.List;

import app.adapters.MyFlatModel;

public class MemberArrayAdapter extends ArrayAdapter<MyFlatModel> {

        /**
         * Kept for Glide and drawable lookups while rows are filled.
         */
        Context context;

        /**
         * Obtained from the system service each time a new row is inflated.
         */
        LayoutInflater inflater;

        public MemberArrayAdapter(Context context, int resource, int textViewResourceId,  List<MyFlatModel> list) {
            // The layout ids passed here reach `ArrayAdapter`, but the rows built in `getItemView`
            // come from their own fixed layout.
            super(context, resource, textViewResourceId, list);
            this.context = context;
        }

        private View getItemView(View convertView, int position) {
            MemberViewHolder holder;
            MyFlatModel info = null;
            // A position past the end leaves `info` null. The row is then returned without being
            // filled, so a recycled row keeps its earlier content.
            if (position < getCount()) {
                info = getItem(position);
            }
            View view;
            if (convertView == null) {
                holder = new MemberViewHolder();
                inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent and `attachToRoot` false, so the row is returned
                // detached for the list to attach itself.
                view = inflater.inflate(R.layout.item_list_member_spinner, null, false);
                holder.avatarImage = (ImageView) view.findViewById(R.id.iv_avatar);
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.subtitleText = (TextView) view.findViewById(R.id.tv_subtitle);
                holder.roleText = (TextView) view.findViewById(R.id.tv_role);
                // Storing the holder as the tag lets the `else` branch skip the `findViewById`
                // lookups on reused rows.
                view.setTag(holder);
            }
            else {
                // Reuse the recycled row and its cached views
                holder = (MemberViewHolder) convertView.getTag();
                view = convertView;
            }

            if (info != null) {
                // Glide shows the placeholder drawable until the image at `getUrl()` loads into
                // the cached avatar view.
                Glide.with(context).load(info.getUrl()).placeholder(ContextCompat.getDrawable(context, R.drawable.ic_baseline_account_circle_24)).into(holder.avatarImage);
                holder.nameText.setText(info.getFlatName());
                holder.subtitleText.setText(info.getPersonName());
                // "Tenant" and "Owner" get the same blue tint and text colour, and "Family" gets
                // green. Any other type changes neither colour, so the badge keeps whatever it had
                // before.
                switch (info.getPersonType()) {

                    case "Tenant":
                        holder.roleText.setBackgroundTintList(holder.roleText.getResources().getColorStateList(R.color.blue_1));
                        holder.roleText.setTextColor(holder.roleText.getResources().getColor(R.color.blue_txt));
                        break;
                    case "Owner":
                            holder.roleText.setBackgroundTintList(holder.roleText.getResources().getColorStateList(R.color.blue_1));
                            holder.roleText.setTextColor(holder.roleText.getResources().getColor(R.color.blue_txt));
                            break;
                    case "Family":
                            holder.roleText.setBackgroundTintList(holder.roleText.getResources().getColorStateList(R.color.green_1));
                            holder.roleText.setTextColor(holder.roleText.getResources().getColor(R.color.green_txt));
                            break;
                }
                // The role text is set for every type, including ones the switch does not colour.
                holder.roleText.setText(info.getPersonType());
            }
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getItemView(convertView, position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(convertView, position);
        }

        /**
         * Caches the row's four child views so each rebind avoids searching the view tree again.
         */
        private class MemberViewHolder {
            ImageView avatarImage;
            TextView nameText;
            TextView subtitleText;
            TextView roleText;
        }


}
