package app.service;

import android.content.Context;

import app.nfc.AppLogger;

import util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;

import valtatix.ConnectivityChecker;
import valtatix.BinaryFileWriter;

/**
 * Writes PDF bytes into the app's PDF folder.
 */
class PdfWriter implements BinaryFileWriter 
{
    int limit = 8;
    Context context;

    /**
     * A null checker leaves context null; the folder lookup then gets null.
     */
    PdfWriter(ConnectivityChecker checker) { if (checker != null) this.context = checker.getContext(); }

    @Override
    public void registerPdf(byte[] content, String name) throws Exception 
    {
        try 
        {
            File pdfFolder = StringUtils.getPdfDir(this.context);
            File pdf = null;

            try 
            {
                pdf = new File(pdfFolder, name + ".pdf");
                // The second exists() covers a file created by someone else between the first
                // check and createNewFile.
                if (!pdf.exists() && !pdf.createNewFile() && !pdf.exists())
                    throw new Exception("could not create new pdf file");

                // Writing the same name again replaces the earlier content.
                FileOutputStream fos = new FileOutputStream(pdf, false);
                fos.write(content);
                fos.close();
            } 
            catch (Exception e) 
            {
                // Errors are logged here and again by the outer handler before being rethrown.
                AppLogger.getInstance().logError("registerPdf", this.getClass(), e);
                throw e;
            }
        } 
        catch (Exception e) 
        { AppLogger.getInstance().logExceptionDetail("registerPdf", this.getClass(), e,"outer"); throw e; }
    }
}
