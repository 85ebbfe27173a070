/*
 * Subclasses the AndroidX FileProvider and adds no behaviour of its own.
 */
package telvero.example.gse.keolislecteurv1.fileprovider;

import androidx.core.content.FileProvider;

public class GenoFileProvider extends FileProvider {
}
