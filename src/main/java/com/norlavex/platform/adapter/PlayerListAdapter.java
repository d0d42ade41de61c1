/*
 * Lists the accounts it is given, with one TextView row each. A row shows the decoded user
 * account, or the decoded platform account when the user account decodes to empty. The item id is
 * the position.
 */
package com.norlavex.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlavex.platform.model.PlayerAccount;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import java.util.ArrayList;

/**
 * A row per saved account: the account it signed in with, or the platform account for guests and
 * channel players.
 */
public class PlayerListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Keeps the caller's list itself, so rows follow changes to it once the adapter is told its
     * data changed.
     */
    private final ArrayList<PlayerAccount> players;

    public PlayerListAdapter(Context context, ArrayList<PlayerAccount> players) {
        this.context = context;
        this.players = players;
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row only when it is a TextView, which is the only kind this adapter
        // creates.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        String account = AppUtil.deCode(players.get(position).getUserAccount());
        row.setText(FormatUtil.isEmpty(account) ? AppUtil.deCode(players.get(position).getEglsAccount()) : account);
        // The padding is 24 raw pixels on each side, not dp.
        row.setPadding(24, 24, 24, 24);
        return row;
    }
}
