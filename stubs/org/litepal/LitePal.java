/*
 * Stand-in for LitePal (org.litepal), which no registry serves: only the members this app calls,
 * doing the work over Android's own SQLite. LitePal.initialize gives the database its context.
 */
package org.litepal;

import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePal {
    public static void initialize(Context context) {
        DataSupport.open(context.getApplicationContext());
    }
}
