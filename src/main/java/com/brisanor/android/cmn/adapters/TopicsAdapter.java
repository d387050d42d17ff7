/*
 * Lists topics as single-line rows of simple_list_item_1, one title per TopicVO, reusing a
 * recycled row when the list offers one.
 */
package com.brisanor.android.cmn.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brisanor.android.cmn.models.publication.TopicVO;

import java.util.List;

/**
 * The topics list: one title per TopicVO.
 */
public class TopicsAdapter extends BaseAdapter {

    private Context mContext;
    private List<TopicVO> mTopics;

    public TopicsAdapter(Context context, List<TopicVO> topics) {
        mContext = context;
        mTopics = topics;
    }

    @Override
    public int getCount() {
        // A null topic list shows as empty.
        return mTopics == null ? 0 : mTopics.size();
    }

    @Override
    public Object getItem(int position) {
        return mTopics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a topic if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            // Inflated with the parent for its layout params but not attached, since the list
            // attaches rows itself.
            textView = (TextView) LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        textView.setText(mTopics.get(position).title);
        return textView;
    }
}
