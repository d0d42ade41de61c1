/*
 * Wraps one SQLite table keyed by egls_uid. savePlayer writes a PlayerAccount's fields as a row,
 * replacing any row with the same uid. queryLastPlayer rebuilds a PlayerAccount from the newest
 * row, which queryAllPlayers lists first. Mobile and mail have no columns, so they are not kept
 * between sessions.
 */
package com.norlavex.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlavex.platform.model.PlayerAccount;

/**
 * The accounts saved by earlier sign-ins, one row per platform uid, the latest sign-in first.
 * Account, password and mail columns hold encoded values.
 */
public class AccountDbHelper extends SQLiteOpenHelper {
    private static final String TABLE = "players";

    public AccountDbHelper(Context context) {
        // Version 1 with an empty onUpgrade: raising the version leaves the existing table as it
        // is.
        super(context, "egls_agp_accounts.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, including account_type, which LoginManager later parses as an
        // integer.
        db.execSQL("CREATE TABLE " + TABLE + " (egls_uid TEXT PRIMARY KEY, account_type TEXT, login_type TEXT,"
                + " user_account TEXT, egls_account TEXT, user_password TEXT, channel_uid TEXT, egls_token TEXT,"
                + " channel_token TEXT, extra_3 TEXT, nick_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Replacing the row gives it a new rowid, so the player signed in last comes first. */
    public void savePlayer(PlayerAccount player) {
        ContentValues values = new ContentValues();
        values.put("egls_uid", player.getEglsUid());
        values.put("account_type", player.getAccountType());
        values.put("login_type", player.getLoginType());
        values.put("user_account", player.getUserAccount());
        values.put("egls_account", player.getEglsAccount());
        values.put("user_password", player.getUserPassword());
        values.put("channel_uid", player.getChannelUid());
        values.put("egls_token", player.getEglsToken());
        values.put("channel_token", player.getChannelToken());
        values.put("extra_3", player.getExtra3());
        values.put("nick_name", player.getNickName());
        // Replacement writes every column from this player, so a field that is null now overwrites
        // the saved value with null.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        // Closes the helper after each save; the next getWritableDatabase or getReadableDatabase
        // reopens it.
        close();
    }

    public Cursor queryAllPlayers() {
        // The caller owns the returned cursor and must close it, as queryLastPlayer does.
        return getReadableDatabase().query(TABLE, null, null, null, null, null, "rowid DESC");
    }

    /** The player signed in last, or null when none was saved. */
    public PlayerAccount queryLastPlayer() {
        PlayerAccount player = null;
        Cursor cursor = queryAllPlayers();
        // An empty table leaves moveToFirst false, so the method returns null.
        if (cursor.moveToFirst()) {
            player = new PlayerAccount();
            player.setAccountType(cursor.getString(cursor.getColumnIndex("account_type")));
            player.setLoginType(cursor.getString(cursor.getColumnIndex("login_type")));
            // false because the stored values are already encoded; true would encode them a second
            // time.
            player.setUserAccount(cursor.getString(cursor.getColumnIndex("user_account")), false);
            player.setEglsAccount(cursor.getString(cursor.getColumnIndex("egls_account")), false);
            player.setUserPassword(cursor.getString(cursor.getColumnIndex("user_password")), false);
            player.setEglsUid(cursor.getString(cursor.getColumnIndex("egls_uid")));
            player.setChannelUid(cursor.getString(cursor.getColumnIndex("channel_uid")));
            player.setEglsToken(cursor.getString(cursor.getColumnIndex("egls_token")));
            player.setChannelToken(cursor.getString(cursor.getColumnIndex("channel_token")));
            player.setExtra3(cursor.getString(cursor.getColumnIndex("extra_3")));
            player.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
        }
        cursor.close();
        close();
        return player;
    }
}
