// Stand-in for Firebase Realtime Database (no registry serves it), kept in memory for the app's process.
// The in-memory tree never fails a read, so no error is ever delivered.
package com.google.firebase.database;

public class DatabaseError {
}
