/*
 * A remote-model subtype that carries one immutable name string.
 */
package modelimpl;

import remote.RemoteModel;

public class ModelHandle extends RemoteModel {
   public final String name;

   public ModelHandle(String name) {
      this.name = name;
   }
}
