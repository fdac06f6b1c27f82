package com.caldazo.bootstrap;

import com.caldazo.bootstrap.spi.ProcessController;
import com.caldazo.processmgmt.process.provider.PmgtProcessProvider;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;

/**
 * Starts one process provider: <code>Bootstrap PROVIDER_CLASS [ARGS...]</code>.
 * The provider is registered with the platform MBean server when it is an
 * MBean, initialised with the remaining arguments and started; it is shut
 * down when the JVM stops.
 */
public final class Bootstrap implements ProcessController {

  public static void main(String[] args) {
    if (args.length < 1) {
      System.err.println("Usage: Bootstrap PROVIDER_CLASS [ARGS...]");
      System.exit(-2);
    }
    try {
      PmgtProcessProvider provider =
          (PmgtProcessProvider) Class.forName(args[0]).getDeclaredConstructor().newInstance();
      try {
        ManagementFactory.getPlatformMBeanServer().registerMBean(provider, new ObjectName(
            "com.caldazo:type=" + provider.getClass().getSimpleName()
            + ",name=" + System.getProperty("application.name", args[0])));
      } catch (NotCompliantMBeanException notAnMBean) {
        // the provider is not an MBean
      }
      provider.init(new Bootstrap(), Arrays.copyOfRange(args, 1, args.length));
      Runtime.getRuntime().addShutdownHook(new Thread(provider::shutdown, "shutdown"));
      provider.start();
    } catch (Throwable e) {
      e.printStackTrace();
      System.exit(-1);
    }
  }
}
