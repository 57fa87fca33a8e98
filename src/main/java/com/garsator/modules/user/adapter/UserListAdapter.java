/*
 * Binds a list of User objects into rows that show each user's mobile number. initViewHolder looks
 * the TextView up once per inflated row, and fillViewHolder then sets its text for each position.
 */
package com.garsator.modules.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsator.modules.user.model.User;
import com.yunxi.android.widgets.ViewHolderArrayAdapter;

import java.util.List;

public class UserListAdapter extends ViewHolderArrayAdapter<UserListAdapter.UserViewHolder, User> {
    public UserListAdapter(Context context, int resource, List<User> datas) {
        super(context, resource, datas);
    }

    @Override
    protected UserViewHolder initViewHolder(View convertView) {
        UserViewHolder userViewHolder = new UserViewHolder();
        // The row layout passed as resource must contain a TextView with the id
        // android.R.id.text1, or this holder has nothing to fill.
        userViewHolder.userNameTxt = convertView.findViewById(android.R.id.text1);
        return userViewHolder;
    }

    @Override
    protected void fillViewHolder(User data, UserViewHolder viewHolder, int position) {
        viewHolder.userNameTxt.setText(data.getMobile());
    }

    public class UserViewHolder extends ViewHolderArrayAdapter.ViewHolder {
        private TextView userNameTxt;
    }

}
