package listeners;

/**
 * Hears which recipients an admin chose for a notice (e.g. the whole society).
 */
public interface NoticeTypeSelectedListener {
    void onNoticeTypeSelected(String title);
}
