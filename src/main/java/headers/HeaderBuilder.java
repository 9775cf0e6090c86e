package headers;

import telemetry.FixedList;

/** A log header: the app, the system languages, the source's tag, the API, the version and a code. */
public class HeaderBuilder {
   public String appName;
   public String appPackage;
   public FixedList languages;
   /**
    * Boxed, so enabled and code stay null until set.
    */
   public Boolean enabled;
   public String tag;
   public String apiName;
   public String version;
   public Integer code;
   public Object extra;
}
