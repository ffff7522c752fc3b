package ch.tutti.blocked_users.data.datasource.local;

import android.database.Cursor;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Exception;
import java.lang.Object;
import java.lang.Override;
import java.lang.String;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/** Room's generated implementation of {@link BlockedUsersDao} (room-compiler 2.6.1 output, written as source). */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlockedUsersDao_Impl extends BlockedUsersDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BlockedUserDto> __insertionAdapterOfBlockedUserDto;

  private final SharedSQLiteStatement __preparedStmtOfRemove;

  public BlockedUsersDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBlockedUserDto = new EntityInsertionAdapter<BlockedUserDto>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `blocked_users` (`public_account_id`,`name`,`blocker_id`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final BlockedUserDto entity) {
        statement.bindString(1, entity.getPublicAccountId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getBlockerId());
      }
    };
    this.__preparedStmtOfRemove = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM blocked_users WHERE blocker_id = ? AND public_account_id = ?";
      }
    };
  }

  @Override
  public Object add(final BlockedUserDto blockedUser, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfBlockedUserDto.insert(blockedUser);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object remove(final String blockerId, final String id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemove.acquire();
        _stmt.bindString(1, blockerId);
        _stmt.bindString(2, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfRemove.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<BlockedUserDto>> getBlockedUsersFlow(final String blockerId) {
    final String _sql = "SELECT * FROM blocked_users WHERE blocker_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, blockerId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"blocked_users"}, new Callable<List<BlockedUserDto>>() {
      @Override
      @NonNull
      public List<BlockedUserDto> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPublicAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "public_account_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfBlockerId = CursorUtil.getColumnIndexOrThrow(_cursor, "blocker_id");
          final List<BlockedUserDto> _result = new ArrayList<BlockedUserDto>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new BlockedUserDto(_cursor.getString(_cursorIndexOfPublicAccountId),
                _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfBlockerId)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
