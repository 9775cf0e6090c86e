package q2;

import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

public final class PosixPermissions {
   // Owner read and write only (rw-------), as a private temporary file needs.
   public static Set<PosixFilePermission> ownerReadWrite() {
      // EnumSet gives a new mutable set on each call, so callers may change it.
      return EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE);
   }
}
