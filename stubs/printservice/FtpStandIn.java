/*
 * Stand-in for the print service's FTP server, which can't be had: starts Apache FtpServer on
 * 127.0.0.1:21 (the program's FTP port) with the account of the shipped settings (user "orders",
 * password "orders", write permission) and its home in <root>/ftp. The folders the program changes
 * into without making them exist from the start: jobs (the order upload makes jobs/<id> itself)
 * and userlogs (the log upload makes userlogs/<UserID> itself). Passive mode answers on 127.0.0.1.
 */
package printservice;

import java.io.File;
import java.util.Arrays;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.ConcurrentLoginPermission;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public class FtpStandIn
{
	public static final String kHost = "127.0.0.1";
	public static final int kPort = 21;

	public static void main(String[] args) throws Exception
	{
		start(new File(args.length > 0 ? args[0] : "printservice"));
	}

	/**
	 * Serves until the returned server is stopped.
	 */
	public static FtpServer start(File root) throws Exception
	{
		File home = new File(root, "ftp");
		new File(home, "jobs").mkdirs();
		new File(home, "userlogs").mkdirs();

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setServerAddress(kHost);
		listenerFactory.setPort(kPort);
		serverFactory.addListener("default", listenerFactory.createListener());

		BaseUser user = new BaseUser();
		user.setName("orders");
		user.setPassword("orders");
		user.setHomeDirectory(home.getAbsolutePath());
		user.setAuthorities(Arrays.<Authority>asList(new WritePermission(), new ConcurrentLoginPermission(0, 0)));
		serverFactory.getUserManager().save(user);

		FtpServer server = serverFactory.createServer();
		server.start();
		System.out.println("FTP stand-in on ftp://" + kHost + ":" + kPort + "/, home " + home.getAbsolutePath());
		return server;
	}
}
