package app.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.StringUtils;

@RunWith(RobolectricTestRunner.class)
public class PdfWriterTest {

    @Test
    public void writingTheSameNameAgainReplacesTheFile() throws Exception {
        PdfWriter writer = new PdfWriter(new NetworkStatus());

        writer.registerPdf("first, longer bill".getBytes(StandardCharsets.UTF_8), "facture_usr_norec3");
        writer.registerPdf("second".getBytes(StandardCharsets.UTF_8), "facture_usr_norec3");

        File pdf = new File(StringUtils.getPdfDir(RuntimeEnvironment.getApplication()), "facture_usr_norec3.pdf");
        assertEquals("second", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.UTF_8));
    }
}
