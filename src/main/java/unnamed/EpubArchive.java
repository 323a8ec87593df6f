/*
 * Opens an EPUB archive and turns its reading order into a PDF. The constructor finds the package
 * document through the full-path attribute in META-INF/container.xml. It then pull-parses that
 * document, filling manifest with id → Pair(archive path, media type) and spine with idrefs in
 * reading order. exportPdf walks the spine, looks each id up in manifest, and loads the HTML or
 * SVG entries through readEntry. If every page is a lone image, it renders them as image jobs;
 * otherwise it writes one mixed text and image document. The caller owns the open ZipFile and must
 * call close.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jdk7.AutoCloseableKt;
import kotlin.ranges.RangesKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

/**
 * Every field is set once in the constructor, so an instance that exists always has its table of
 * contents parsed.
 */
public final class EpubArchive implements AutoCloseable {
    public final ZipFile zipFile;
    /**
     * Insertion-ordered map from manifest id to Pair(resolved archive path, media type, "" when
     * absent); a repeated id replaces the value but keeps its first position.
     */
    public final LinkedHashMap manifest;
    /**
     * Spine idrefs in document order, duplicates kept; ids with no manifest entry are skipped
     * later by exportPdf.
     */
    public final ArrayList spine;
    public final String opfPath;
    public final TextOptions textParser;

    /**
     * The name argument is used only in the error message; each of the four lookup failures
     * reports the same "missing its table of contents" text and aborts construction.
     */
    public EpubArchive(File file, String name) {
        ZipFile openedZip = null;
        try {
            this.zipFile = openedZip = new ZipFile(file);
            this.manifest = new LinkedHashMap();
            this.spine = new ArrayList();

            byte[] containerBytes = readEntry("META-INF/container.xml");
            if (containerBytes == null) {
                ErrorReporter.report(name, " is missing its table of contents.", null);
                throw null;
            }

            // Only the first full-path attribute in container.xml is used, so an archive listing
            // several rootfiles opens the first one.
            Pattern regex = Pattern.compile("full-path\\s*=\\s*\"([^\"]+)\"");

            String containerText = new String(containerBytes, Charsets.UTF_8);
            regex.getClass();
            Matcher matcherObj = regex.matcher(containerText);

            RegexMatch rootMatch = RegexHelper.findMatch(matcherObj, 0, containerText);
            if (rootMatch == null) {
                ErrorReporter.report(name, " is missing its table of contents.", null);
                throw null;
            }

            MatchGroups groups = rootMatch.groups;
            if (groups == null) {
                groups = new MatchGroups(rootMatch);
                rootMatch.groups = groups;
            }
            String contentOpfPath = (String) groups.get(1);
            if (contentOpfPath == null) {
                ErrorReporter.report(name, " is missing its table of contents.", null);
                throw null;
            }

            // Stored before the OPF is read because every manifest href is resolved against this
            // path's directory.
            this.opfPath = contentOpfPath;

            byte[] opfContent = readEntry(contentOpfPath);
            if (opfContent == null) {
                ErrorReporter.report(name, " is missing its table of contents.", null);
                throw null;
            }

            XmlPullParser xpp = Xml.newPullParser();
            ByteArrayInputStream opfInputStream = new ByteArrayInputStream(opfContent);
            // A null encoding lets the pull parser detect the encoding from the XML declaration
            // itself.
            xpp.setInput(opfInputStream, null);

            while (true) {
                int eventType = xpp.next();
                if (eventType == XmlPullParser.END_DOCUMENT) break;

                int eventType2 = xpp.getEventType();
                if (eventType2 != XmlPullParser.START_TAG) continue;

                String tagName = xpp.getName();
                tagName.getClass();
                // Tags are compared by local name, so "opf:item" and "item" are both accepted.
                String localTagName = StringsKt.substringAfter(tagName, ':', tagName);

                if (localTagName.equals("item")) {
                    String id = findAttribute(xpp, "id");
                    String href = findAttribute(xpp, "href");

                    // Items lacking id or href are dropped, because either one missing leaves
                    // nothing to look up or load.
                    if (id != null && href != null) {
                        String contentOpfPath2 = this.opfPath;
                        String resolvedPath = resolveHref(contentOpfPath2, href);
                        String mediaType = findAttribute(xpp, "media-type");
                        if (mediaType == null) mediaType = "";
                        Pair item = new Pair(resolvedPath, mediaType);
                        this.manifest.put(id, item);
                    }
                } else if (localTagName.equals("itemref")) {
                    String idref = findAttribute(xpp, "idref");
                    if (idref != null) {
                        this.spine.add(idref);
                    }
                }
            }

            this.textParser = new TextOptions(1);
        } catch (Throwable thrown) {
            // A zip opened before the failure is closed, so the file isn't held.
            CloseableKt.closeFinally(openedZip, thrown);
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Scans attributes in order and returns the value of the first whose local name (the text
     * after ':') equals targetName, so "opf:idref" matches "idref"; returns null when no attribute
     * matches or there are none.
     */
    public static final String findAttribute(XmlPullParser parser, String targetName) {
        IntIterator it = RangesKt.until(0, parser.getAttributeCount()).iterator();
        Object matchingIndex = null;

        while (it.hasNext()) {
            Object index = it.next();
            int i = ((Number) index).intValue();
            String attrName = parser.getAttributeName(i);
            attrName.getClass();
            String localName = StringsKt.substringAfter(attrName, ':', attrName);

            boolean equals = localName.equals(targetName);
            if (equals) {
                matchingIndex = index;
                break;
            }
        }

        Integer idx = (Integer) matchingIndex;
        if (idx != null) {
            int index = idx.intValue();
            return parser.getAttributeValue(index);
        }
        return null;
    }

    /**
     * Turns an href into an archive path relative to the directory of contentOpfPath. For example,
     * with "OEBPS/content.opf" and "../Images/a+b.jpg#x", the anchor is cut, the text is
     * percent-decoded, and the base becomes ["OEBPS"]; ".." pops it, and the result is
     * "Images/a+b.jpg".
     */
    public static String resolveHref(String contentOpfPath, String href) {
        String hrefWithoutAnchor;
        String resolved;
        String contentOpfPathObj = contentOpfPath;
        contentOpfPathObj.getClass();

        String hrefObj = href;
        hrefObj.getClass();

        // Everything from the first '#' on is a fragment inside the target and plays no part in
        // the entry name.
        int index = StringsKt.indexOf(hrefObj, '#', 0, false);
        if (index != -1) {
            hrefWithoutAnchor = hrefObj.substring(0, index);
        } else {
            hrefWithoutAnchor = hrefObj;
        }
        // A literal '+' is kept as "%2B", so Uri.decode leaves it a '+' ("a+b.xhtml" stays "a+b.xhtml").
        String afterPlus = StringsKt.replace(hrefWithoutAnchor, "+", "%2B", false);
        resolved = Uri.decode(afterPlus);
        resolved.getClass();

        // A leading '/' means the path is taken from the archive root, so no base directory is
        // kept.
        boolean startsWithSlash = resolved.startsWith("/");
        ArrayList segments;
        if (startsWithSlash) {
            segments = new ArrayList();
        } else {
            // All segments but the last are kept as the base directory: "OEBPS/content.opf" yields
            // ["OEBPS"], and "content.opf" or "" yields an empty base.
            List contentSplit = StringsKt.split(contentOpfPathObj, new char[]{'/'}, false, 0);
            int sizeMinus1 = contentSplit.size() - 1;
            if (sizeMinus1 < 0) sizeMinus1 = 0;

            if (sizeMinus1 < 0) {
                String err = OutlinedHelpers.concat("Requested element count ", sizeMinus1, " is less than zero.");
                ErrorReporter.throwIllegalArgument(err);
                return null;
            }

            int sizeOfList = contentSplit.size();
            List dropped;
            if (sizeMinus1 == 0) {
                dropped = CollectionsKt.emptyList();
            } else if (sizeMinus1 >= sizeOfList) {
                dropped = CollectionsKt.toList(contentSplit);
            } else {
                if (sizeMinus1 == 1) {
                    Object first = CollectionsKt.first(contentSplit);
                    dropped = CollectionsKt.listOf(first);
                } else {
                    ArrayList droppedItems = new ArrayList(sizeMinus1);
                    Iterator contentIt = contentSplit.iterator();
                    int count = 0;

                    while (contentIt.hasNext()) {
                        Object item = contentIt.next();
                        droppedItems.add(item);
                        count++;
                        if (count == sizeMinus1) break;
                    }

                    int droppedSize = droppedItems.size();
                    if (droppedSize == 0) {
                        dropped = CollectionsKt.emptyList();
                    } else if (droppedSize == 1) {
                        Object firstItem = droppedItems.get(0);
                        dropped = CollectionsKt.listOf(firstItem);
                    } else {
                        dropped = droppedItems;
                    }
                }
            }
            segments = new ArrayList(dropped);
        }

        List splitResolved = StringsKt.split(resolved, new char[]{'/'}, false, 0);
        Iterator resolvedIt = splitResolved.iterator();
        while (resolvedIt.hasNext()) {
            String token = (String) resolvedIt.next();
            // The hash comparisons only pre-filter before equals; empty segments from "//" or a
            // leading '/' and "." segments are skipped.
            int tokenHash = token.hashCode();
            if (tokenHash == 0) {
                if (token.equals("")) continue;
            } else if (tokenHash == 46) {
                if (token.equals(".")) continue;
            } else if (tokenHash == 1472 && token.equals("..")) {
                // A ".." at the root has nothing to pop and is dropped, so the result never climbs
                // above the archive root.
                if (!segments.isEmpty()) {
                    int lastIndex = segments.size() - 1;
                    segments.remove(lastIndex);
                }
                continue;
            }
            segments.add(token);
        }

        return CollectionsKt.joinToString(segments, "/", "", "", -1, "...", null);
    }

    /**
     * Reads a whole entry into memory. An exact-name lookup is tried first; if it fails, every
     * entry is scanned and the first whose name matches ignoring case is used. Returns null when
     * neither finds one.
     */
    public final byte[] readEntry(String name) {
        try {
            ZipFile zipFile = this.zipFile;
            String nameObj = name;
            nameObj.getClass();
            ZipEntry entry = zipFile.getEntry(nameObj);

            if (entry == null) {
                Enumeration entries = zipFile.entries();
                entries.getClass();
                Iterator source = CollectionsKt.iterator(entries);
                Sequence sequenceWrapper = SequencesKt.asSequence(source);
                Sequence iterable = SequencesKt.constrainOnce(sequenceWrapper);
                Iterator it = iterable.iterator();
                Object matchingEntry = null;

                while (it.hasNext()) {
                    Object next = it.next();
                    ZipEntry possibleEntry = (ZipEntry) next;
                    String entryName = possibleEntry.getName();
                    boolean equalsIgnoreCase;
                    if (entryName != null) {
                        equalsIgnoreCase = entryName.equalsIgnoreCase(nameObj);
                    } else {
                        equalsIgnoreCase = false;
                    }
                    if (equalsIgnoreCase) {
                        matchingEntry = next;
                        break;
                    }
                }
                entry = (ZipEntry) matchingEntry;
            }

            if (entry == null) return null;

            InputStream stream = zipFile.getInputStream(entry);
            byte[] result;
            try {
                stream.getClass();
                result = ByteStreamsKt.readBytes(stream);
            } catch (Throwable t) {
                try {
                    throw t;
                } finally {
                    CloseableKt.closeFinally(stream, t);
                }
            }
            // Reached only after a successful read; on failure closeFinally has already closed the
            // stream and the original error propagates.
            stream.close();

            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Releases the archive; readEntry and exportPdf can't read entries after this.
     */
    @Override
    public final void close() throws IOException {
        this.zipFile.close();
    }

    /**
     * Builds a PDF at file from the spine pages. title is used only in the "has no pages" error.
     * Pages with no manifest entry, with a media type containing neither "html" nor "svg"
     * (ignoring case), or with a missing entry are skipped.
     */
    public final void exportPdf(File file, String title) throws IOException {
        try {
            ArrayList pages = new ArrayList();

            ArrayList spineList = this.spine;
            for (Object item : spineList) {
                String itemStr = (String) item;
                LinkedHashMap map = this.manifest;
                Pair manifestItem = (Pair) map.get(itemStr);

                PageInfo pageInfo = null;
                if (manifestItem != null) {
                    String href = (String) manifestItem.getFirst();
                    String mediaType = (String) manifestItem.getSecond();

                    if (StringsKt.contains(mediaType, "html", true) || StringsKt.contains(mediaType, "svg", true)) {
                        byte[] content = readEntry(href);
                        if (content != null) {
                            // Entries are decoded as UTF-8 whatever their declared encoding.
                            String contentStr = new String(content, Charsets.UTF_8);
                            // The head goes first, case-insensitive and across lines, so its title
                            // and meta text never reach the page.
                            Pattern headRegex = Pattern.compile("(?is)<head\\b.*?</head>");
                            headRegex.getClass();
                            Matcher headMatcher = headRegex.matcher(contentStr);
                            String withoutHead = headMatcher.replaceAll("");
                            withoutHead.getClass();

                            // The \1 backreference makes each match end at the closing tag of the
                            // same kind, so a style block can't end at a </script>.
                            Pattern styleScriptRegex = Pattern.compile("(?is)<(style|script)\\b.*?</\\1>");
                            styleScriptRegex.getClass();
                            Matcher styleMatcher = styleScriptRegex.matcher(withoutHead);
                            String cleaned = styleMatcher.replaceAll("");
                            cleaned.getClass();

                            Spanned spanned = Html.fromHtml(cleaned, 0);
                            String plainText = spanned.toString();

                            // Only letters and digits are counted, so whitespace and punctuation
                            // can't make an image page look like text.
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < plainText.length(); i++) {
                                char ch = plainText.charAt(i);
                                if (Character.isLetterOrDigit(ch)) {
                                    sb.append(ch);
                                }
                            }
                            String strippedText = sb.toString();

                            TextOptions parser = this.textParser;
                            int len = cleaned.length();
                            if (len < 0) {
                                String errMsg = "Start index out of bounds: 0, input length: " + cleaned.length();
                                throw new IndexOutOfBoundsException(errMsg);
                            }

                            // Matches come from textParser over the cleaned markup and are
                            // collected into a list of RegexMatch results.
                            ZipEntrySource source = new ZipEntrySource(18, parser, cleaned);
                            List matches = SequencesKt.toList(new GeneratedSequence(source, NextMatchFunction.INSTANCE, 2));

                            String imageHref = null;
                            // A page counts as an image page only with fewer than 3 letters or
                            // digits and exactly one match. For example, "OEBPS/Text/cover.xhtml"
                            // with group 2 "../Images/c.jpg" yields "OEBPS/Images/c.jpg".
                            if (strippedText.length() < 3) {
                                int matchCount = matches.size();
                                if (matchCount == 1) {
                                    Object matchObj = matches.get(0);
                                    RegexMatch matchRes = (RegexMatch) matchObj;
                                    MatchGroups groups = matchRes.groups;
                                    if (groups == null) {
                                        groups = new MatchGroups(matchRes);
                                        matchRes.groups = groups;
                                    }
                                    Object group2Obj = groups.get(2);
                                    String group2 = (String) group2Obj;
                                    // Resolved against the page's own path, not the OPF, because
                                    // image references in a page are relative to that page's
                                    // directory.
                                    imageHref = resolveHref(href, group2);
                                }
                            }

                            // The cleaned markup is stored rather than the plain text, so text
                            // pages keep their formatting for the writer.
                            pageInfo = new PageInfo(href, cleaned, imageHref);
                        }
                    }
                }

                if (pageInfo != null) {
                    pages.add(pageInfo);
                }
            }

            // Raised when no spine item gave a readable HTML or SVG page.
            if (pages.isEmpty()) {
                String message = title.concat(" has no pages in it.");
                DocumentException exception = new DocumentException(message, null);
                throw exception;
            }

            boolean nonEmpty = !pages.isEmpty();
            if (nonEmpty) {
                Iterator allCheck = pages.iterator();
                while (allCheck.hasNext()) {
                    Object page = allCheck.next();
                    PageInfo pi = (PageInfo) page;
                    Object imagePath = pi.imagePath;
                    // Image pages are passed over; the first page without an image sends the whole
                    // export down the mixed path below, which returns, so the image-only path is
                    // reached only when every page has an image.
                    if (imagePath != null) continue;
                    else {
                        // Writes all pages in spine order, text pages through addTextPage and
                        // image pages as decoded bitmaps.
                        EbookPdfWriter pdfDocument = new EbookPdfWriter();
                        Throwable caughtException = null;
                        try {
                            Iterator pageIt = pages.iterator();
                            while (pageIt.hasNext()) {
                                Object next = pageIt.next();
                                PageInfo info = (PageInfo) next;
                                if (info.imagePath != null) {
                                    byte[] imgBytes = readEntry(info.imagePath);
                                    // An image page whose entry is missing or whose bitmap fails
                                    // to decode is dropped without error.
                                    if (imgBytes != null) {
                                        Bitmap bitmap = DocumentLoader.decodeSampledBitmap(imgBytes, 1600);
                                        if (bitmap != null) {
                                            ContinuationLambda cb = new ContinuationLambda(5, pdfDocument, bitmap);
                                            pdfDocument.addImagePage(cb);
                                        }
                                    }
                                } else {
                                    ContinuationLambda textCb = new ContinuationLambda(4, this, info);
                                    pdfDocument.addTextPage(info.html, textCb);
                                }
                            }

                            // Checked after the loop because dropped image pages can leave the
                            // writer with nothing to output.
                            boolean isEmpty = pdfDocument.pageCount == 0;
                            if (isEmpty) {
                                String err = title + " has no pages in it.";
                                throw new DocumentException(err, null);
                            }
                            FileOutputStream fos = new FileOutputStream(file);
                            try {
                                pdfDocument.output.writeTo(fos);
                            } catch (Throwable writeErr) {
                                try {
                                    throw writeErr;
                                } finally {
                                    CloseableKt.closeFinally(fos, writeErr);
                                }
                            }
                            fos.close();
                            return;
                        } catch (Throwable t) {
                            caughtException = t;
                            throw caughtException;
                        } finally {
                            // Runs on both success and failure, so the writer is closed even when
                            // output fails, with the caught error passed along.
                            AutoCloseableKt.closeFinally(pdfDocument, caughtException);
                        }
                    }
                }
            }

            // Image-only path: each page becomes a PageRenderJob labelled with its archive path,
            // with a callback holding this archive and the page.
            int initialCapacity = CollectionsKt.collectionSizeOrDefault(pages, 10);
            ArrayList renderJobs = new ArrayList(initialCapacity);

            Iterator renderIt = pages.iterator();
            while (renderIt.hasNext()) {
                Object next = renderIt.next();
                PageInfo info = (PageInfo) next;
                String title2 = info.path;
                ZipEntrySource sourceCb = new ZipEntrySource(6, this, info);
                PageRenderJob job = new PageRenderJob(title2, sourceCb);
                renderJobs.add(job);
            }

            DocumentLoader.buildPdfFromPages(renderJobs, file, title, false);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
