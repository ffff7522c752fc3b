/*
 * Builds the Room database file tutti_v2.db and registers one migration per version step, so Room
 * can chain them from an older on-disk version up to the version PersistV2 declares.
 */
package ch.tutti.data.db

import android.content.Context
import androidx.room.Room
import ch.tutti.data.db.migrations.InitialRoomMigration
import ch.tutti.data.db.migrations.RoomMigrationV2
import ch.tutti.data.db.migrations.RoomMigrationV3
import ch.tutti.data.db.migrations.RoomMigrationV4
import ch.tutti.data.db.migrations.RoomMigrationV5
import ch.tutti.data.db.migrations.RoomMigrationV6
import ch.tutti.data.db.migrations.RoomMigrationV7

/**
 * Room fails to open a file whose version has no migration path to 7.
 */
fun createDb(context: Context): PersistV2 = Room.databaseBuilder(
    context,
    PersistV2::class.java, "tutti_v2.db"
)
    .addMigrations(InitialRoomMigration())
    .addMigrations(RoomMigrationV2())
    .addMigrations(RoomMigrationV3())
    .addMigrations(RoomMigrationV4())
    .addMigrations(RoomMigrationV5())
    .addMigrations(RoomMigrationV6())
    .addMigrations(RoomMigrationV7())
    // Add another migration here if needed
    .build()
