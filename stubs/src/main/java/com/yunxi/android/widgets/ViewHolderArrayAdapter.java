package com.yunxi.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Stand-in for the "yunxi" framework's ViewHolderArrayAdapter (not served by any registry): an
 * ArrayAdapter that inflates the row resource, keeps the holder made by initViewHolder in the
 * row's tag and fills it through fillViewHolder.
 */
public abstract class ViewHolderArrayAdapter<H extends ViewHolderArrayAdapter.ViewHolder, T> extends ArrayAdapter<T> {
    private final int resource;

    public static class ViewHolder {
    }

    public ViewHolderArrayAdapter(Context context, int resource, List<T> datas) {
        super(context, resource, datas);
        this.resource = resource;
    }

    protected abstract H initViewHolder(View convertView);

    protected abstract void fillViewHolder(T data, H viewHolder, int position);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
            holder = initViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        fillViewHolder(getItem(position), holder, position);
        return convertView;
    }
}
