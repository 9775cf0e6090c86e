package o1;

import java.io.IOException;
import java.nio.file.attribute.FileAttribute;

// Supplies the attribute a new file is created with.
public interface PermissionSupplier {
   /**
    * Declared with IOException, so supplying the attribute may fail.
    */
   FileAttribute<?> get() throws IOException;
}
