/*
 * Binds each center item to a recycled row layout, showing its name, its street, locality, city
 * and zip on separate lines, and its phone number. Row views are looked up once per inflated row
 * and cached in a holder stored as the view's tag, so reused rows skip the lookups.
 */
package com.calvenix.screen.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvenix.screen.R;
import com.calvenix.screen.model.NataCenter;

import java.util.List;

public class NataCenterAdapter extends ArrayAdapter<NataCenter>{

    private static class ViewHolder{
        private TextView itemView,phoneno,tittle;
    }
    /**
     * Holds the holder of the row bound most recently; getView reassigns it on every call before
     * using it.
     */
    ViewHolder viewHolder;
    public NataCenterAdapter(Context context, int textViewResourceId, List<NataCenter> items) {
        super(context, textViewResourceId, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.nata_center_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.itemView = (TextView)convertView.findViewById(R.id.nata_center_item_text);
            viewHolder.phoneno = (TextView)convertView.findViewById(R.id.nata_center_phoneno);
            viewHolder.tittle = (TextView)convertView.findViewById(R.id.nata_center_titile);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        NataCenter nataCenterItem = getItem(position);
        // A null item leaves the row showing whatever a recycled view last held.
        if(nataCenterItem != null){
            Typeface typeFace = Typeface.createFromAsset(getContext().getResources().getAssets(), "Lato-Regular.ttf");
            viewHolder.itemView.setTypeface(typeFace);
            viewHolder.tittle.setTypeface(typeFace);
            viewHolder.phoneno.setTypeface(typeFace);
            viewHolder.tittle.setText(nataCenterItem.getNata_center_name());
            // The address parts are joined with the platform line separator, giving four lines:
            // street, locality, city and zip.
            viewHolder.itemView.setText(nataCenterItem.getStreet()+ System.getProperty("line.separator")+nataCenterItem.getLocality()+System.getProperty("line.separator")+nataCenterItem.getCity()
                    +System.getProperty("line.separator")+nataCenterItem.getZip());
            viewHolder.phoneno.setText(nataCenterItem.getPhone_no());
        }
        return convertView;
    }
}
