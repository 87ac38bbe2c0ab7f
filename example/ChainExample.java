import com.syrerio.xtela.availability.module.Module;
import com.syrerio.xtela.availability.module.ModuleConfiguration;
import com.syrerio.xtela.availability.module.ModuleException;
import com.syrerio.xtela.availability.module.ModuleManager;
import com.syrerio.xtela.availability.module.util.BaseModule;
import com.syrerio.xtela.availability.module.util.ConsoleDumpingModuleEventListener;

/**
 * Passes a request line through a short circuit chain of a Java module and a Python module
 * (prefix_module.py beside this file), printing the module events on the way.
 */
public class ChainExample {

  /** A Java module: asks for HTTP/1.1 where the request says HTTP/1.0. */
  public static class VersionModule extends BaseModule {
    public String processRequestLine(String requestLine) {
      String result = requestLine.replace("HTTP/1.0", "HTTP/1.1");
      debug("VersionModule changed \"" + requestLine + "\" to \"" + result + "\"");
      return result;
    }
  }

  public static void main(String[] args) throws ModuleException {
    // With no argument a sample HTTP/1.0 line is used, so VersionModule has something to change.
    String requestLine = (args.length > 0) ? args[0] : "GET /index.html HTTP/1.0";

    ModuleConfiguration chain = new ModuleConfiguration("chain",
        "com.syrerio.xtela.availability.module.types.chain.ShortCircuitChainModule", "chain");
    // The nested class is named with '$', its binary name, so it can be loaded by name.
    ModuleConfiguration version =
        new ModuleConfiguration(chain, "version", "ChainExample$VersionModule", "java");
    // Turns on VersionModule's debug events, which the console listener prints.
    version.setProperty("debug", "true");
    ModuleConfiguration prefix =
        new ModuleConfiguration(chain, "prefix", "PrefixModule", "python");
    // A python member needs its "module" property; without one, acquiring the chain fails.
    prefix.setProperty("module", "prefix_module");

    Module module = new ModuleManager().acquireModule(chain);
    // Subscribing on the chain reaches every member, not just the chain.
    module.subscribeListener(new ConsoleDumpingModuleEventListener());

    System.out.println("in:  " + requestLine);
    System.out.println("out: " + module.processRequestLine(requestLine));
  }
}
