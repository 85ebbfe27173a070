/*
 * Holds one mutable boolean recording whether the notice was hidden, with value equality, so two
 * holders with the same flag compare equal and hash alike.
 */
package app.consent.ui2;

public final class NoticeVisibilityState {
    private boolean noticeWasHidden;

    public NoticeVisibilityState() {
        this(false);
    }

    public final boolean getNoticeWasHidden() {
        return this.noticeWasHidden;
    }

    public final void setNoticeWasHidden(boolean noticeWasHidden) {
        this.noticeWasHidden = noticeWasHidden;
    }

    /**
     * The no-argument constructor delegates here with false, so a fresh holder means not hidden.
     */
    public NoticeVisibilityState(boolean noticeWasHidden) {
        this.noticeWasHidden = noticeWasHidden;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NoticeVisibilityState)) {
            return false;
        }
        NoticeVisibilityState noticeVisibilityState = (NoticeVisibilityState) other;
        return this.noticeWasHidden == noticeVisibilityState.noticeWasHidden;
    }

    /**
     * Maps true to 1 and false to 0, which agrees with equals, since equals compares only the
     * flag.
     */
    public int hashCode() {
        boolean hidden = this.noticeWasHidden;
        if (hidden) {
            return 1;
        }
        return hidden ? 1 : 0;
    }

    public String toString() {
        return "UIStateRepository(noticeWasHidden=" + this.noticeWasHidden + ")";
    }
}
