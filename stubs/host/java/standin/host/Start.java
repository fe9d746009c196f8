// The app's start command under Robolectric (see README): starts the stand-in server and the launcher activity,
// then reads one command a line from standard input and prints the foreground activity and its window's text.
//   key names (DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT, DPAD_CENTER, ENTER, BACK, MENU, digits, letters)
//   wait MS | start CLASS [key=value …] | broadcast ACTION [key=value …] (key:int, key:bool, key:file: see Host.start)
//   clock MINUTES (the device's clock passes, alarms fire) | slow MS (the stand-in server pauses MS after each 8 KB of a file)
package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import standin.server.StandInServer;
import standin.server.UserRoutes;

@RunWith(HostRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class Start {

	@Test
	public void run() throws Exception {
		Host host = Host.launch();
		host.waitMs(Long.getLong("start.wait", 1000L));
		System.out.print(host.screen());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			try {
				if (words[0].equals("wait")) {
					host.waitMs(Long.parseLong(words[1]));
				} else if (words[0].equals("start")) {
					host.start(words[1], extras(words));
				} else if (words[0].equals("broadcast")) {
					host.broadcast(words[1], extras(words));
				} else if (words[0].equals("clock")) {
					host.passClock(Long.parseLong(words[1]) * 60000);
				} else if (words[0].equals("slow")) {
					StandInServer.throttleFiles(Integer.parseInt(words[1]));
				} else {
					host.key(words[0]);
				}
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			System.out.println("$ " + line.trim());
			System.out.print(host.screen());
			for (String s : host.systemLog) {
				System.out.println("system: " + s);
			}
			host.systemLog.clear();
			for (String sms; (sms = UserRoutes.SMS_SENT.poll()) != null;) {
				System.out.println("system: " + sms);
			}
		}
	}

	private static Map<String, String> extras(String[] words) {
		Map<String, String> extras = new LinkedHashMap<>();
		for (int i = 2; i < words.length; i++) {
			int eq = words[i].indexOf('=');
			if (eq > 0) {
				extras.put(words[i].substring(0, eq), words[i].substring(eq + 1));
			}
		}
		return extras;
	}
}
