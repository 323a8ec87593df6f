/*
 * Checks that DocumentLoader.openDocument turns each handed-over file into a PDF and that
 * FileNameUtils.buildPdfFromPhotos joins photos into one, then reads each output back. Input files
 * are written to an inbox folder under the app's files directory and served as content Uris by the
 * HandedFile provider that handOver registers. Builders make the inputs in memory: bitmaps, zip,
 * e-book, RAR 4, 7z and tar archives, and HTML flipbooks. pages() parses each resulting PDF into a
 * list of page sizes for comparison. refusal captures failure messages, and the last tests go
 * through MainActivity's share intent and pickers.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 4: every kind of document the app opens becomes a PDF (DocumentLoader.openDocument), and
 * photos become one (FileNameUtils.buildPdfFromPhotos). Files are handed over as another app hands
 * them: a content Uri with a display name. Page sizes are read by following the PDF's page tree
 * through its xref table; picture pages are 0.48 pt a pixel (150 dpi).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Folder the handed files are written to; mkdirs recreates it before each test.
     */
    private File inbox;

    @Before
    public void handOver() {
        // Registers HandedFile under the authority "handed", so the Uris that hand() returns
        // resolve in this test's content resolver.
        Robolectric.setupContentProvider(HandedFile.class, "handed");
        inbox = new File(context.getFilesDir(), "inbox");
        inbox.mkdirs();
    }

    /**
     * Writes data under name in the inbox and returns its provider Uri, so the loader sees the
     * file name the user would see.
     */
    private Uri hand(String name, byte[] data) throws IOException {
        File file = new File(inbox, name);
        Files.write(file.toPath(), data);
        return HandedFile.uriOf(file);
    }

    private OpenedDocument open(String name, byte[] data) throws IOException {
        return DocumentLoader.openDocument(context, hand(name, data));
    }

    /** The message openDocument fails with. */
    private String refusal(String name, byte[] data) throws IOException {
        try {
            open(name, data);
        } catch (DocumentException e) {
            return e.getMessage();
        }
        // Reaching this line means the file opened, which every refusal check treats as a failure.
        throw new AssertionError(name + " opened");
    }

    /**
     * Fills a bitmap of the given size with one colour and compresses it at quality 90; only the
     * pixel size matters to the page sizes checked.
     */
    private static byte[] picture(int width, int height, Bitmap.CompressFormat format) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    private static byte[] png(int width, int height) {
        return picture(width, height, Bitmap.CompressFormat.PNG);
    }

    private static byte[] jpeg(int width, int height) {
        return picture(width, height, Bitmap.CompressFormat.JPEG);
    }

    /**
     * Strings become UTF-8 bytes; anything else must already be a byte array, or the cast throws.
     */
    private static byte[] bytes(Object content) {
        return content instanceof String ? ((String) content).getBytes(StandardCharsets.UTF_8) : (byte[]) content;
    }

    /** A zip of name, content pairs (content a String or bytes; a name ending in '/' is a folder). */
    private static byte[] zip(Object... entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write(bytes(entries[i + 1]));
            }
        }
        return out.toByteArray();
    }

    /** An e-book: OEBPS/content.opf reads chapter two ("Text/two+2.xhtml") before chapter one. */
    private static byte[] epub(String one, String two, Object... more) throws IOException {
        // container.xml points at OEBPS/content.opf, whose manifest lists c1 before c2 while the
        // spine puts c2 first; the '+' in "two+2.xhtml" must be found as written.
        List<Object> entries = new ArrayList<>(Arrays.asList("mimetype", "application/epub+zip",
                "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>",
                "OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest>"
                        + "<item id=\"c1\" href=\"Text/one.xhtml\" media-type=\"application/xhtml+xml\"/>"
                        + "<item href=\"Text/two+2.xhtml\" id=\"c2\" media-type=\"application/xhtml+xml\"/>"
                        + "</manifest><spine><itemref idref=\"c2\"/><itemref idref=\"c1\"/></spine></package>",
                "OEBPS/Text/one.xhtml", one, "OEBPS/Text/two+2.xhtml", two));
        // Extra name, content pairs, such as pictures, follow the chapters.
        entries.addAll(Arrays.asList(more));
        return zip(entries.toArray());
    }

    /** A stored (uncompressed) RAR 4 archive of name, bytes pairs. */
    private static byte[] rar4(Object... entries) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The RAR 5 input in refusalsNameTheUsersFile differs from this opening only in its
        // seventh byte.
        out.write(new byte[]{'R', 'a', 'r', '!', 0x1a, 7, 0});
        rarBlock(out, 0x73, 0, new byte[6]);
        for (int i = 0; i < entries.length; i += 2) {
            byte[] name = ((String) entries[i]).getBytes(StandardCharsets.UTF_8);
            byte[] data = (byte[]) entries[i + 1];
            CRC32 crc = new CRC32();
            crc.update(data);
            // The header body is the name plus 25 bytes of fixed fields (4+4+1+4+4+1+1+2+4,
            // matching the puts below); the data length is written twice.
            ByteBuffer head = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN);
            head.putInt(data.length).putInt(data.length).put((byte) 2).putInt((int) crc.getValue()).putInt(0x5a210000)
                    .put((byte) 20).put((byte) 0x30).putShort((short) name.length).putInt(0x20).put(name);
            // The entry's bytes follow its header block directly.
            rarBlock(out, 0x74, 0x8000, head.array());
            out.write(data);
        }
        rarBlock(out, 0x7b, 0x4000, new byte[0]);
        return out.toByteArray();
    }

    /**
     * Lays out a 2-byte CRC, then type, 2-byte flags and a 2-byte size of 7 plus the body length,
     * all little-endian. The CRC32 covers everything after the CRC field (5 plus the body length
     * bytes), and its low 16 bits go at offset 0; an empty body makes a 7-byte block whose CRC
     * covers 5 bytes.
     */
    private static void rarBlock(ByteArrayOutputStream out, int type, int flags, byte[] body) {
        ByteBuffer block = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
        block.position(2);
        block.put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
        CRC32 crc = new CRC32();
        crc.update(block.array(), 2, 5 + body.length);
        block.putShort(0, (short) crc.getValue());
        out.write(block.array(), 0, block.capacity());
    }

    /**
     * The page sizes ("WxH") of a PDF in page-tree order, found as a reader finds them: startxref
     * to the xref table, the /Kids references ("n 0 R") through it to each page object.
     */
    static List<String> pages(File pdf) throws IOException {
        // ISO-8859-1 keeps one char per byte, so string indexes equal the byte offsets stored in
        // the xref table.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-1.") && text.endsWith("%%EOF\n"));
        // The number between the last "startxref\n" (10 characters, hence +10) and "\n%%EOF" is
        // the xref table's offset.
        int xref = Integer.parseInt(text.substring(text.lastIndexOf("startxref\n") + 10, text.lastIndexOf("\n%%EOF")));
        String[] table = text.substring(xref).split("\n");
        assertEquals("xref", table[0]);
        // Only the first /Kids array found is read, and it must hold nothing but "n 0 R"
        // references.
        Matcher kids = Pattern.compile("/Kids \\[((\\d+ 0 R ?)+)\\]").matcher(text);
        assertTrue("page tree of n 0 R references", kids.find());
        List<String> sizes = new ArrayList<>();
        // Splitting "3 0 R 5 0 R" on " 0 R ?" gives 3 and 5.
        for (String ref : kids.group(1).split(" 0 R ?")) {
            int at = Integer.parseInt(table[2 + Integer.parseInt(ref)].substring(0, 10));
            String page = text.substring(at, text.indexOf("endobj", at));
            // Each offset must land on that object's header; the trailing space in "/Type /Page "
            // keeps "/Type /Pages" from matching.
            assertTrue(page, page.startsWith(ref + " 0 obj\n") && page.contains("/Type /Page "));
            Matcher box = Pattern.compile("/MediaBox \\[0 0 (\\S+) (\\S+)\\]").matcher(page);
            assertTrue(page, box.find());
            // Sizes are kept as written, so "4.80" and "595" are compared as text.
            sizes.add(box.group(1) + "x" + box.group(2));
        }
        return sizes;
    }

    @Test
    public void pdfPassesThrough() throws Exception {
        // Leading whitespace before %PDF must not stop the file being recognised.
        byte[] pdf = "\n %PDF-1.4\n1 0 obj << >> endobj\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1);
        OpenedDocument opened = open("Scan.v2.PDF", pdf);
        assertFalse(opened.converted);
        // The file is copied byte for byte, not converted; only the extension is lower-cased, and
        // the dots in the rest of the name are kept.
        assertEquals("Scan.v2.pdf", opened.file.getName());
        assertArrayEquals(pdf, Files.readAllBytes(opened.file.toPath()));
    }

    /** Also PdfDocumentWriter's output: page refs "n 0 R", xref offsets (checked in pages()). */
    @Test
    public void comicZipBecomesOnePagePerPictureInNaturalNameOrder() throws Exception {
        // Folders, the text file, the __MACOSX entry and the dot-file are skipped, and ".JPG"
        // counts as a picture. p1, p2 and p10 sort by number, not as text; at 0.48 pt a pixel,
        // 10x10 gives 4.80x4.80, 20x10 gives 9.60x4.80 and 30x10 gives 14.40x4.80.
        OpenedDocument opened = open("Book.v2.cbz", zip("pages/", "", "pages/p10.png", png(30, 10),
                "pages/notes.txt", "not a page", "pages/p2.JPG", jpeg(20, 10), "__MACOSX/pages/._p1.png", png(50, 50),
                "pages/.hidden.png", png(50, 50), "pages/p1.png", png(10, 10)));
        assertTrue(opened.converted);
        assertEquals("Book.v2.pdf", opened.file.getName());
        assertEquals(Arrays.asList("4.80x4.80", "9.60x4.80", "14.40x4.80"), pages(opened.file));
    }

    @Test
    public void epubOfPicturesBecomesPicturePagesInSpineOrder() throws Exception {
        // The spine puts chapter two's 10x20 picture (4.80x9.60) ahead of chapter one's 30x10
        // picture (14.40x4.80), and each "../Images/" path is resolved from the chapter's Text
        // folder.
        OpenedDocument opened = open("Pictures.epub", epub("<html><body><img src=\"../Images/wide.png\"/></body></html>",
                "<html><head><title>Cover</title></head><body><p><img src=\"../Images/a+b.png\" alt=\"\"/></p></body></html>",
                "OEBPS/Images/wide.png", png(30, 10), "OEBPS/Images/a+b.png", png(10, 20)));
        assertEquals(Arrays.asList("4.80x9.60", "14.40x4.80"), pages(opened.file));
    }

    /** Text pages are laid out 340 x 520; the 195 x 390 picture takes a text page of its own. */
    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void epubOfTextBecomesTextPagesWithItsPictures() throws Exception {
        OpenedDocument opened = open("Novel.epub", epub("<html><body><h1>Chapter one</h1><p>It was a dark night.</p>"
                        + "<img src=\"../Images/tall.png\"/></body></html>", "<html><body><img src=\"../Images/a+b.png\"/></body></html>",
                "OEBPS/Images/tall.png", png(300, 600), "OEBPS/Images/a+b.png", png(10, 20)));
        // Once the book has text, every page is text-sized: chapter one's words, then tall.png on
        // its own page, then chapter two's lone picture.
        assertEquals(Collections.nCopies(3, "340x520"), pages(opened.file));
    }

    @Test
    public void cbrOfRar4BecomesOnePagePerPicture() throws Exception {
        // Names use backslashes; the text entry is skipped, and p2 comes before p10.
        OpenedDocument opened = open("Comic.cbr", rar4("comic\\p10.png", png(30, 10), "comic\\p2.jpg", jpeg(20, 10), "comic\\notes.txt", bytes("x")));
        assertEquals(Arrays.asList("9.60x4.80", "14.40x4.80"), pages(opened.file));
    }

    @Test
    public void cb7BecomesOnePagePerPicture() throws Exception {
        File file = new File(inbox, "Comic.cb7");
        // SevenZOutputFile writes the inbox file directly, so hand() is bypassed and the Uri is
        // made from that file.
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            for (String name : new String[]{"dir", "dir/p10.png", "dir/p2.png", "dir/notes.txt"}) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(name);
                entry.setDirectory(name.equals("dir"));
                out.putArchiveEntry(entry);
                if (!entry.isDirectory()) {
                    out.write(name.endsWith("p10.png") ? png(30, 10) : name.endsWith(".png") ? png(20, 10) : bytes("x"));
                }
                out.closeArchiveEntry();
            }
        }
        OpenedDocument opened = DocumentLoader.openDocument(context, HandedFile.uriOf(file));
        assertEquals(Arrays.asList("9.60x4.80", "14.40x4.80"), pages(opened.file));
    }

    @Test
    public void cbtBecomesOnePagePerPicture() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(bytes)) {
            tar.putArchiveEntry(new TarArchiveEntry("d/"));
            tar.closeArchiveEntry();
            for (Object[] page : new Object[][]{{"d/p10.png", png(30, 10)}, {"d/p2.jpg", jpeg(20, 10)}, {"d/.p1.png", png(10, 10)}}) {
                TarArchiveEntry entry = new TarArchiveEntry((String) page[0]);
                entry.setSize(((byte[]) page[1]).length);
                // The entry's size must be set before its bytes are written; the folder entry and
                // the dot-named picture are not pages.
                tar.putArchiveEntry(entry);
                tar.write((byte[]) page[1]);
                tar.closeArchiveEntry();
            }
        }
        OpenedDocument opened = open("Comic.cbt", bytes.toByteArray());
        assertEquals(Arrays.asList("9.60x4.80", "14.40x4.80"), pages(opened.file));
    }

    @Test
    public void flipbookHtmlBecomesItsDataImagePages() throws Exception {
        String html = "<html><script>const BOOK = {\"title\":\"Trip\",\"pages\":[{\"src\":\"data:image/png;base64,"
                + Base64.getEncoder().encodeToString(png(20, 10)) + "\"},{\"src\":\"p2.png\"},{\"src\":\"data:image/jpeg;base64,"
                + Base64.getEncoder().encodeToString(jpeg(10, 10)) + "\"}]};</script></html>";
        // Pages come from the pages array of the BOOK object: the PNG and JPEG data: URIs are
        // decoded, and the plain "p2.png" reference yields no page.
        OpenedDocument opened = open("Trip.html", bytes(html));
        assertEquals("Trip.pdf", opened.file.getName());
        assertEquals(Arrays.asList("9.60x4.80", "4.80x4.80"), pages(opened.file));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void photosBecomeOnePdf595PointsWide() throws Exception {
        // Each photo is scaled to 595 points wide, keeping its shape: 100x200 gives 595x1190, and
        // 200x100 gives 297.5 points high, which appears as 297.
        File pdf = FileNameUtils.buildPdfFromPhotos(context, Arrays.asList(hand("tall.png", png(100, 200)), hand("wide.jpg", jpeg(200, 100))));
        assertEquals(new File(context.getCacheDir(), "opened"), pdf.getParentFile());
        assertTrue(pdf.getName(), pdf.getName().matches("Photos \\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.pdf"));
        assertEquals(Arrays.asList("595x1190", "595x297"), pages(pdf));
    }

    @Test
    @Config(shadows = ShadowPdfDocument.class)
    public void refusalsNameTheUsersFile() throws Exception {
        // Each message starts with the user's file name; the inputs are a plain text file, a RAR 5
        // archive, a zip with no pictures, an e-book without container.xml, an e-book with empty
        // chapters, and a flipbook whose BOOK object is cut off.
        assertEquals("notes.txt isn't something Flex-PDF opens. It opens PDFs, comic books (.cbz, .cbr, .cb7, .cbt), e-books (.epub) and flipbooks.",
                refusal("notes.txt", bytes("Just some words.")));
        assertEquals("New.cbr is packed with RAR 5, which the phone can't open yet. Open it with Flex-PDF on the PC, or save it as .cbz.",
                refusal("New.cbr", new byte[]{'R', 'a', 'r', '!', 0x1a, 7, 1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16}));
        assertEquals("Empty.cbz has no pages (no pictures) in it.", refusal("Empty.cbz", zip("readme.txt", "no pictures")));
        assertEquals("Book.epub is missing its table of contents.", refusal("Book.epub", zip("mimetype", "application/epub+zip", "x.xhtml", "<p/>")));
        assertEquals("Book.epub has no pages in it.", refusal("Book.epub", epub("", "")));
        assertEquals("Old.html couldn't be opened. The flipbook may be damaged.", refusal("Old.html", bytes("<script>const BOOK = {\"title\":\"Old\"")));
        try {
            FileNameUtils.buildPdfFromPhotos(context, Collections.emptyList());
            throw new AssertionError("no photos made a PDF");
        } catch (DocumentException e) {
            assertEquals("No photos.", e.getMessage());
        }
    }

    @Test
    public void damagedFilesCouldntBeOpened() throws Exception {
        // The RAR and zip inputs are real archives cut to 40 bytes; each damage message names its
        // archive kind.
        byte[] cut = Arrays.copyOf(rar4("p1.png", png(10, 10)), 40);
        assertEquals("Cut.cbr couldn't be opened. It may be damaged, or not really a RAR comic book.", refusal("Cut.cbr", cut));
        byte[] junk = {'7', 'z', (byte) 0xbc, (byte) 0xaf, 0x27, 0x1c, 0, 4, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        assertEquals("Junk.cb7 couldn't be opened. It may be damaged, or not really a 7z comic book.", refusal("Junk.cb7", junk));
        assertEquals("Cut.cbz couldn't be opened. It may be damaged, or not really a zip/comic book.",
                refusal("Cut.cbz", Arrays.copyOf(zip("p1.png", png(10, 10)), 40)));
    }

    /** A file another app SENDs that the app can't open: the message names it, and Home stays. */
    @Test
    public void sentFileThatCantOpenShowsItsMessage() throws Exception {
        // The Uri arrives in EXTRA_STREAM as another app would send it. Once the busy dialog's
        // value is no longer true, the refusal appears as a toast and the home screen ("Scan to
        // PDF") is still showing.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, hand("notes.txt", "just words".getBytes(StandardCharsets.UTF_8)));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Screen.waitWhile(() -> Boolean.TRUE.equals(activity.showBusyDialog.getValue()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("notes.txt isn't something Flex-PDF opens."));
        assertTrue(Screen.text(activity).contains("Scan to PDF"));
    }

    /** Answers the picker the app started, as the system would, and waits for the viewer. */
    private static String pick(MainActivity activity, String action, Intent answer) throws InterruptedException {
        // Takes the next activity started for a result, checks its action, and returns RESULT_OK
        // with answer under the same request code. It then waits until nothing is busy and the
        // screen shows " of ", as in "Page 2 of 2".
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        shadowOf(activity).callOnActivityResult(asked.requestCode, Activity.RESULT_OK, answer);
        Screen.waitWhile(() -> Screen.busy(activity) || !Screen.text(activity).contains(" of "));
        return Screen.text(activity);
    }

    @Test
    @Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void openADocumentPicksAComicAndViewsIt() throws Exception {
        MainActivity activity = LicenceTest.launch();
        Screen.click(activity, "Your PDFs");
        Screen.click(activity, "Open a document");
        // The two-picture comic opens as Trip.pdf, with a two-page count on screen.
        String shown = pick(activity, Intent.ACTION_OPEN_DOCUMENT, new Intent().setData(hand("Trip.cbz", zip("a.png", png(10, 10), "b.png", png(10, 10)))));
        assertTrue(shown, shown.contains("Trip.pdf\n") && shown.contains("Page 2 of 2"));
    }

    @Test
    @Config(shadows = {ShadowPdfDocument.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
    public void photosToPdfMakesOnePdfOfThePickedPhotos() throws Exception {
        MainActivity activity = LicenceTest.launch();
        Screen.click(activity, "Photos to PDF");
        Intent answer = new Intent();
        // Several photos come back as ClipData items, the first made by newRawUri with an empty
        // label; together they become one dated Photos PDF of two pages.
        answer.setClipData(ClipData.newRawUri("", hand("one.png", png(20, 10))));
        answer.getClipData().addItem(new ClipData.Item(hand("two.png", png(10, 20))));
        String shown = pick(activity, Intent.ACTION_GET_CONTENT, answer);
        assertTrue(shown, shown.matches("(?s).*Photos \\d{4}-\\d\\d-\\d\\d \\d\\d\\.\\d\\d\\.pdf\n.*\\[Page 2 of 2].*"));
    }
}
