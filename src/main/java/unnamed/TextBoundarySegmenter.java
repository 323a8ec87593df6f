/*
 * Finds the text segment that follows or precedes an offset, in one of three modes fixed at
 * construction. Modes 0 and 1 walk a BreakIterator held in impl; mode 1 also requires that
 * segments start and end on letter or digit runs. Any other mode treats impl as a LayoutResult and
 * returns whole visual lines. setText must run first in the iterator modes, and impl must be set
 * before any lookup, or the uninitialized-property error is thrown. Each result is passed through
 * range as a start and an end offset, or is null when there is no segment.
 */
package unnamed;

import java.text.BreakIterator;
import kotlin.jvm.internal.Intrinsics;

public final class TextBoundarySegmenter extends SegmentIteratorBase {
    public static TextBoundarySegmenter charInstance;
    public static TextBoundarySegmenter sentenceInstance;
    public static TextBoundarySegmenter wordInstance;
    /**
     * Direction constants handed to layoutBoundary to pick which end of a line it returns.
     */
    public static final ResolvedDirection rtl;
    public static final ResolvedDirection ltr;
    /**
     * Holds a BreakIterator in modes 0 and 1 and a LayoutResult in any other mode.
     */
    public Object impl;
    public final int mode;

    static {
        rtl = ResolvedDirection.Rtl;
        ltr = ResolvedDirection.Ltr;
    }

    public TextBoundarySegmenter(int i) {
        this.mode = i;
    }

    @Override
    public final int[] following(int i) {
        switch (this.mode) {
            case 0:
                // Empty text, or an offset at or past the end, has no following segment. Negative
                // offsets are clamped to 0.
                if (getText().length() <= 0 || i >= getText().length()) {
                    return null;
                }
                if (i < 0) {
                    i = 0;
                }
                // Moves forward to the next boundary until it stands on one, then returns up to
                // the next boundary. Example: with boundaries 0, 5 and 9, following(2) moves to 5
                // and returns 5 to 9.
                while (true) {
                    BreakIterator breakIterator = (BreakIterator) this.impl;
                    if (breakIterator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    if (!breakIterator.isBoundary(i)) {
                        BreakIterator breakIterator2 = (BreakIterator) this.impl;
                        if (breakIterator2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        i = breakIterator2.following(i);
                        if (i == -1) {
                            return null;
                        }
                    } else {
                        BreakIterator breakIterator3 = (BreakIterator) this.impl;
                        if (breakIterator3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        int iFollowing = breakIterator3.following(i);
                        if (iFollowing == -1) {
                            return null;
                        }
                        return range(i, iFollowing);
                    }
                }
            case 1:
                if (getText().length() <= 0 || i >= getText().length()) {
                    return null;
                }
                if (i < 0) {
                    i = 0;
                }
                // The condition reduces to !isWordChar(i), so the loop skips forward past offsets
                // that are not letters or digits.
                while (!isWordChar(i) && (!isWordChar(i) || (i != 0 && isWordChar(i - 1)))) {
                    BreakIterator breakIterator4 = (BreakIterator) this.impl;
                    if (breakIterator4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    i = breakIterator4.following(i);
                    if (i == -1) {
                        return null;
                    }
                }
                BreakIterator breakIterator5 = (BreakIterator) this.impl;
                if (breakIterator5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("impl");
                    throw null;
                }
                int iFollowing2 = breakIterator5.following(i);
                // The segment counts only if it ends where a letter-or-digit run ends. Example: "
                // ab cd" with boundaries 0, 2, 4, 5 and 7: following(0) skips to 2 and returns 2
                // to 4.
                if (iFollowing2 == -1 || !isWordEnd(iFollowing2)) {
                    return null;
                }
                return range(i, iFollowing2);
            default:
                if (getText().length() <= 0 || i >= getText().length()) {
                    return null;
                }
                LayoutResult layoutResult = (LayoutResult) this.impl;
                if (layoutResult == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                    throw null;
                }
                int line;
                if (i < 0) {
                    line = layoutResult.paragraphs.lineForOffset(0);
                } else {
                    // If the offset is not where its line begins, the next line is used, so the
                    // result is the first line starting at or after i.
                    line = layoutResult.paragraphs.lineForOffset(i);
                    if (layoutBoundary(line, rtl) != i) {
                        line++;
                    }
                }
                LayoutResult layoutResult2 = (LayoutResult) this.impl;
                if (layoutResult2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                    throw null;
                }
                if (line < layoutResult2.paragraphs.lineCount) {
                    // The line's start comes from the rtl lookup, and its end is the ltr lookup
                    // plus one.
                    return range(layoutBoundary(line, rtl), layoutBoundary(line, ltr) + 1);
                }
                return null;
        }
    }

    @Override
    public final int[] preceding(int i) {
        switch (this.mode) {
            case 0:
                // An offset at or before 0 has no preceding segment. Offsets past the end are
                // clamped to the text length.
                if (getText().length() <= 0 || i <= 0) {
                    return null;
                }
                int length = getText().length();
                if (i > length) {
                    i = length;
                }
                // Moves back to the previous boundary until it stands on one, then returns from
                // the boundary before it. Example: with boundaries 0, 5 and 9, preceding(7) moves
                // to 5 and returns 0 to 5.
                while (true) {
                    BreakIterator breakIterator = (BreakIterator) this.impl;
                    if (breakIterator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    if (!breakIterator.isBoundary(i)) {
                        BreakIterator breakIterator2 = (BreakIterator) this.impl;
                        if (breakIterator2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        i = breakIterator2.preceding(i);
                        if (i == -1) {
                            return null;
                        }
                    } else {
                        BreakIterator breakIterator3 = (BreakIterator) this.impl;
                        if (breakIterator3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("impl");
                            throw null;
                        }
                        int iPreceding = breakIterator3.preceding(i);
                        if (iPreceding == -1) {
                            return null;
                        }
                        return range(iPreceding, i);
                    }
                }
            case 1:
                if (getText().length() <= 0 || i <= 0) {
                    return null;
                }
                int length2 = getText().length();
                if (i > length2) {
                    i = length2;
                }
                // isWordEnd(i) already needs a letter or digit at i-1, so the loop just steps back
                // while the character before i is not one.
                while (i > 0 && !isWordChar(i - 1) && !isWordEnd(i)) {
                    BreakIterator breakIterator4 = (BreakIterator) this.impl;
                    if (breakIterator4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("impl");
                        throw null;
                    }
                    i = breakIterator4.preceding(i);
                    if (i == -1) {
                        return null;
                    }
                }
                BreakIterator breakIterator5 = (BreakIterator) this.impl;
                if (breakIterator5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("impl");
                    throw null;
                }
                int iPreceding2 = breakIterator5.preceding(i);
                // The start must open a word: a letter or digit with none before it. Example: "ab
                // cd" with boundaries 0, 2, 4 and 6: preceding(4) steps back to 2 and returns 0 to
                // 2.
                if (iPreceding2 == -1 || !isWordChar(iPreceding2) || (iPreceding2 != 0 && isWordChar(iPreceding2 - 1))) {
                    return null;
                }
                return range(iPreceding2, i);
            default:
                if (getText().length() <= 0 || i <= 0) {
                    return null;
                }
                int length3 = getText().length();
                LayoutResult layoutResult = (LayoutResult) this.impl;
                if (layoutResult == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
                    throw null;
                }
                int line;
                // Offsets past the end use the line holding the text end. Otherwise, a line that
                // does not end exactly at i is swapped for the one before it.
                if (i > length3) {
                    line = layoutResult.paragraphs.lineForOffset(getText().length());
                } else {
                    line = layoutResult.paragraphs.lineForOffset(i);
                    if (layoutBoundary(line, ltr) + 1 != i) {
                        line--;
                    }
                }
                // Line -1 means i was inside the first line, so there is no earlier line.
                if (line < 0) {
                    return null;
                }
                return range(layoutBoundary(line, rtl), layoutBoundary(line, ltr) + 1);
        }
    }

    /**
     * Returns the start offset of line i when the requested direction differs from the paragraph
     * direction at that line's start, and otherwise the line's last offset. Example: in a
     * left-to-right paragraph, a line covering offsets 10 to 19 gives 10 for rtl and 19 for ltr.
     */
    public final int layoutBoundary(int i, ResolvedDirection direction) {
        LayoutResult layoutResult = (LayoutResult) this.impl;
        if (layoutResult == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
            throw null;
        }
        int lineStart = layoutResult.lineStart(i);
        LayoutResult layoutResult2 = (LayoutResult) this.impl;
        if (layoutResult2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
            throw null;
        }
        if (direction != layoutResult2.paragraphDirection(lineStart)) {
            LayoutResult layoutResult3 = (LayoutResult) this.impl;
            if (layoutResult3 != null) {
                return layoutResult3.lineStart(i);
            }
            Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
            throw null;
        }
        LayoutResult layoutResult4 = (LayoutResult) this.impl;
        if (layoutResult4 != null) {
            return layoutResult4.paragraphs.lineEnd(i, false) - 1;
        }
        Intrinsics.throwUninitializedPropertyAccessException("layoutResult");
        throw null;
    }

    public final void setText(String str) {
        switch (this.mode) {
            case 0:
                // Both branches store the text and reset the BreakIterator to it, so earlier
                // positions no longer apply.
                this.text = str;
                BreakIterator breakIterator = (BreakIterator) this.impl;
                if (breakIterator != null) {
                    breakIterator.setText(str);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("impl");
                    throw null;
                }
            default:
                this.text = str;
                BreakIterator breakIterator2 = (BreakIterator) this.impl;
                if (breakIterator2 != null) {
                    breakIterator2.setText(str);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("impl");
                    throw null;
                }
        }
    }

    public final boolean isWordEnd(int i) {
        // True at offset i when i-1 is a letter or digit and i is either the text end or a
        // non-letter-or-digit.
        return i > 0 && isWordChar(i + (-1)) && (i == getText().length() || !isWordChar(i));
    }

    public final boolean isWordChar(int i) {
        // Offsets outside the text count as non-word. codePointAt reads a full surrogate pair when
        // i is its first half.
        return i >= 0 && i < getText().length() && Character.isLetterOrDigit(getText().codePointAt(i));
    }
}
