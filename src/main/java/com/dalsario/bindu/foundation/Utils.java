/*
 * Creates the shared FirebaseDatabase instance once and turns on offline persistence, which
 * Firebase requires before the database is used in any other way.
 */
package com.dalsario.bindu.foundation;

import com.google.firebase.database.FirebaseDatabase;

public class Utils {
    private static FirebaseDatabase mDatabase;

    public static void getDatabase() {
        if (mDatabase==null){
            mDatabase=FirebaseDatabase.getInstance();
            mDatabase.setPersistenceEnabled(true);
        }

    }
}
