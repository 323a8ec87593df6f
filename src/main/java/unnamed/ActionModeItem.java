/*
 * Enumerates the text actions of a selection toolbar, pairing each with a TextActionKeys key, a
 * platform string for its title and a theme attribute for its icon.
 */
package unnamed;

public enum ActionModeItem {
    Cut(TextActionKeys.CUT, android.R.string.cut, android.R.attr.actionModeCutDrawable),
    Copy(TextActionKeys.COPY, android.R.string.copy, android.R.attr.actionModeCopyDrawable),
    Paste(TextActionKeys.PASTE, android.R.string.paste, android.R.attr.actionModePasteDrawable),
    SelectAll(TextActionKeys.SELECT_ALL, android.R.string.selectAll, android.R.attr.actionModeSelectAllDrawable),
    Autofill(TextActionKeys.AUTOFILL, android.R.string.autofill, 0);

    public final Object actionId;

    ActionModeItem(Object actionId, int titleRes, int iconAttr) {
        this.actionId = actionId;
    }
}
