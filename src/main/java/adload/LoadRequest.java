package adload;

/** An ad request; requestData is what the ad loaders are given. */
public class LoadRequest {
   /**
    * Not copied or checked here; null passes straight through.
    */
   public final Object requestData;

   public LoadRequest(Object requestData) {
      this.requestData = requestData;
   }
}
