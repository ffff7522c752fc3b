/*
 * Keeps a list of PendingApproval entries in the default SharedPreferences as one string, plus a
 * separate timestamp for the next approval check. Each entry is serialised with toSaveString and
 * the entries are joined with SEPARATOR. add prepends, so the list reads newest first.
 * removeByAdId and removeByListId pass a DeleteCheck predicate to the shared remove, setToApproved
 * rewrites one entry in place, and getList parses the entries and filters them by Type. Every
 * operation rereads the stored string and writes the whole string back, so instances share state
 * only through the preferences.
 */
package ch.tutti.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ch.tutti.model.PendingApproval;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

public class PendingApprovals {
    private static final String PREFERENCE_PENDING_APPROVALS = "pending_approvals";
    private static final String PREFERENCE_NEXT_APPROVAL_CHECK = "next_scheduled_approval_check";
    public static final String SEPARATOR = ",";

    private final SharedPreferences mPreferences;

    public PendingApprovals(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void add(PendingApproval pendingApproval) {
        String save = mPreferences.getString(PREFERENCE_PENDING_APPROVALS, null);

        // Null and empty both mean there are no entries yet, so the first entry is stored alone
        // with no separator. For example, a stored "A,B" with new entry C becomes "C,A,B".
        if (!TextUtils.isEmpty(save)) {
            save = pendingApproval.toSaveString() + SEPARATOR + save;
        } else {
            save = pendingApproval.toSaveString();
        }

        // apply() updates the in-memory preferences at once and writes to disk in the background.
        mPreferences.edit().putString(PREFERENCE_PENDING_APPROVALS, save).apply();
    }

    public void removeByAdId(final long adId) {
        remove(new DeleteCheck() {
            @Override
            public boolean shouldDelete(PendingApproval approval) {
                return approval.getAdId() == adId;
            }
        });
    }

    public void removeByListId(final long listId) {
        remove(new DeleteCheck() {
            @Override
            public boolean shouldDelete(PendingApproval approval) {
                return approval.getListId() == listId;
            }
        });
    }

    /**
     * Removes only the first entry the check accepts, stores the shortened list and stops. Later
     * matches and entries that fail to parse are left in place. Removing the last entry stores an
     * empty string, which every reader treats as no entries.
     */
    private void remove(DeleteCheck check) {
        String save = mPreferences.getString(PREFERENCE_PENDING_APPROVALS, null);
        if (!TextUtils.isEmpty(save)) {
            String[] approvals = save.split(SEPARATOR);

            for (int i = 0; i < approvals.length; i++) {
                PendingApproval approval = PendingApproval.fromSaveString(approvals[i]);
                if (approval != null && check.shouldDelete(approval)) {
                    // ArrayUtils.remove returns a new array without index i. For example, removing
                    // index 1 from [A, B, C] gives [A, C], which is stored as "A,C".
                    approvals = ArrayUtils.remove(approvals, i);
                    mPreferences.edit()
                            .putString(PREFERENCE_PENDING_APPROVALS, StringUtils.join(approvals, SEPARATOR))
                            .apply();
                    return;
                }
            }
        }
    }

    /**
     * Only the first entry whose ad id matches is marked approved and given the list id and
     * subject, and it keeps its position in the list. If no entry matches, nothing is written.
     */
    public void setToApproved(long adId, long listId, String subject) {
        String save = mPreferences.getString(PREFERENCE_PENDING_APPROVALS, null);

        if (!TextUtils.isEmpty(save)) {
            String[] approvals = save.split(SEPARATOR);

            for (int i = 0; i < approvals.length; i++) {
                PendingApproval approval = PendingApproval.fromSaveString(approvals[i]);
                if (approval != null && approval.getAdId() == adId) {
                    approval.setApproved(true);
                    approval.setListId(listId);
                    approval.setSubject(subject);
                    approvals[i] = approval.toSaveString();

                    mPreferences.edit()
                            .putString(PREFERENCE_PENDING_APPROVALS, StringUtils.join(approvals, SEPARATOR))
                            .apply();
                    return;
                }
            }
        }
    }

    /**
     * Returns a new list in stored order, newest first, holding the entries whose approved flag
     * fits type. Strings that fromSaveString cannot parse are skipped.
     */
    public List<PendingApproval> getList(Type type) {
        List<PendingApproval> approvals = new LinkedList<>();

        String save = mPreferences.getString(PREFERENCE_PENDING_APPROVALS, null);
        if (!TextUtils.isEmpty(save)) {
            String[] strings = save.split(SEPARATOR);

            for (String s : strings) {
                PendingApproval approval = PendingApproval.fromSaveString(s);
                if (approval != null) {
                    switch (type) {
                        case APPROVED: {
                            if (approval.isApproved()) {
                                approvals.add(approval);
                            }
                            break;
                        }
                        case NOT_APPROVED: {
                            if (!approval.isApproved()) {
                                approvals.add(approval);
                            }
                            break;
                        }
                        case ALL: {
                            approvals.add(approval);
                            break;
                        }

                    }
                }
            }
        }

        return approvals;
    }

    public long getNextCheck() {
        // A value of -1 means no next check has been stored yet.
        return mPreferences.getLong(PREFERENCE_NEXT_APPROVAL_CHECK, -1L);
    }

    public void setNextCheck(long timestamp) {
        mPreferences.edit()
                .putLong(PREFERENCE_NEXT_APPROVAL_CHECK, timestamp)
                .apply();
    }

    public enum Type {
        ALL,
        APPROVED,
        NOT_APPROVED
    }

    private interface DeleteCheck {
        boolean shouldDelete(PendingApproval approval);
    }
}
