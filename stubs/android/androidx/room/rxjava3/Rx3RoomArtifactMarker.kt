/*
 * Replacement for androidx.room:room-rxjava3 (not served at any version). Room's compiler looks for
 * this class before it generates DAO code returning RxJava 3 types.
 */
package androidx.room.rxjava3

class Rx3RoomArtifactMarker private constructor()
