/*
 * Shows friends grouped under letter headers and supports fast-scroll indexing over the same list.
 * Rows rely on the list already being ordered by letter: a row shows its header only when its
 * letter differs from the row before, and getSections collects letters the same way, one per run.
 * getPositionForSection then finds the first row whose letter starts with the requested character.
 */
package com.zenmelia.yuetaodistribution.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.yuetaodistribution.R;
import com.zenmelia.yuetaodistribution.obj.FriendObj;

import java.util.ArrayList;

public class FriendsListAdapter extends BaseListAdapter<FriendObj> implements SectionIndexer {

    public FriendsListAdapter(Context context, ArrayList<FriendObj> list) {
        super(context, list, R.drawable.ic_launcher);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.lv_item_friends, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //获取当前position对应的数据，此数据是经过排序的有序集合
        FriendObj user = mList.get(position);
        // Rows after the first compare with the row before, so each letter must be non-null;
        // visibility is set in every branch because a recycled row may have had its header hidden.
        if (position == 0) {
            //必须显示首字母
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(user.getLetter());
        } else {
            //获取前一项的拼音首字母
            String lastCatalog = mList.get(position - 1).getLetter();
            //与前一项首字母相同则隐藏，否则显示
            if (user.getLetter().equals(lastCatalog)) {
                holder.tv_letter.setVisibility(View.GONE);
            } else {
                holder.tv_letter.setVisibility(View.VISIBLE);
                holder.tv_letter.setText(user.getLetter());
            }
        }

        holder.tv_name.setText(mList.get(position).getName());
        // The avatar is loaded by the shared image loader with the display options held by the
        // base adapter.
        ImageLoader.getInstance().displayImage(user.getHead(), holder.iv_head, options);
        return convertView;
    }

    private class ViewHolder {
        TextView tv_name;
        TextView tv_letter;
        ImageView iv_head;
    }


    @Override
    public Object[] getSections() {
        // An empty list yields null rather than an empty array.
        if (getCount() == 0) {
            return null;
        }
        // 现存索引的列表
        ArrayList<String> mIndexList = new ArrayList<String>();
        // 第一个汉字的索引
        FriendObj UserInfo = mList.get(0);
        String firstIndex = UserInfo.getLetter();
        mIndexList.add(firstIndex);
        int count = getCount();
        // A new section starts wherever the letter changes, e.g. letters A, A, B, C, C give
        // sections A, B, C; an unsorted list such as A, B, A lists A twice.
        for (int i = 1; i < count; i++) {
            // 当前汉字拼音的首字母
            UserInfo = mList.get(i);
            // 前一个汉字的首字母
            String preIndex = mList.get(i - 1).getLetter();
            // 比较首字母是否相同，不相同则表明是新的索引字母
            if (!preIndex.equals(UserInfo.getLetter())) {
                mIndexList.add(UserInfo.getLetter());
            }
        }
        int size = mIndexList.size();
        String[] sections = new String[size];
        for (int i = 0; i < size; i++) {
            sections[i] = mIndexList.get(i);
        }
        return sections;
    }

    /**
     * 根据分组的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int sectionIndex) {
        // The index is treated as a character code: '#' maps to row 0, rows with empty letters are
        // skipped, and the first row whose letter begins with that character wins, e.g. 'B' over
        // letters A, A, B returns 2; no match gives -1.
        if (sectionIndex == '#')
            return 0;
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).getLetter();
            if (TextUtils.isEmpty(sortStr))
                continue;
            char firstChar = sortStr.charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }


}
