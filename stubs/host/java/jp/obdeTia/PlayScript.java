// The start command's runner (part of the stand-in host): plays the input script named by the
// system property "script" through GameHost. Lines: frames N, tap X Y, drag X1 Y1 X2 Y2 N,
// back, button positive|negative|neutral, type TEXT (into the dialog's field), push MESSAGE
// (text~url~payload~), saved FIELD VALUE (progress of earlier plays), ads NETWORK on|off, adview [PUBLISHER] (the jp.selrorio example), stop, start,
// server off|on, player NAME BEST NORMAL|HELL|S.HELL (another player on the server), relaunch (a new
// process, the app's files kept), twitter refuse|accept; # starts a comment. Screen pixels are of a
// 960x640 surface.
package jp.obdeTia;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayScript {

	@Test
	public void play() throws Exception {
		GameHost host = new GameHost(System.out);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("script")))) {
			String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
			if (w[0].isEmpty()) continue;
			System.out.println("> " + line.trim());
			switch (w[0]) {
			case "frames": host.frames(Integer.parseInt(w[1])); break;
			case "tap": host.tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
			case "drag": host.drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]),
					Float.parseFloat(w[4]), Integer.parseInt(w[5])); break;
			case "back": host.back(); break;
			case "button": host.button(w[1]); break;
			case "stop": host.stop(); break;
			case "start": host.start(); break;
			case "type": host.type(line.trim().substring(5)); break;
			case "push": host.push(line.trim().substring(5)); break;
			case "adview":
				// jp.selrorio's README example in an activity of its own, against the ad network stand-in.
				adnetwork.AdNetworkStandIn network = new adnetwork.AdNetworkStandIn();
				android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
				adnetwork.AdViewExample.show(page, network.start(), w.length > 1 ? w[1] : "", new jp.selrorio.AdListener() {
					public void onReceiveAd(jp.selrorio.AdRequest request) {
						System.out.println("adview: received, shown in " + request.getClass().getSimpleName());
					}

					public void onFailedToReceiveAd(jp.selrorio.AdRequest request) {
						System.out.println("adview: failed");
					}
				});
				host.frames(20);
				network.stop();
				break;
			case "ads":
				// Whether an ad network stand-in has ads to give: ads adMob|adMaker|adLantis|amoad|nend on|off.
				boolean fill = w[2].equals("on");
				if (w[1].equals("adMob")) com.google.ads.AdView.fill = fill;
				if (w[1].equals("adMaker")) mediba.ad.sdk.android.openx.MasAdView.fill = fill;
				if (w[1].equals("adLantis")) jp.a.a.AdLantisView.fill = fill;
				if (w[1].equals("amoad")) jp.co.cyberagent.AmoadView.fill = fill;
				if (w[1].equals("nend")) net.nend.android.NendAdView.fill = fill;
				break;
			case "saved":
				// Progress from earlier plays, such as a shop already open: the saved value, saved.
				// Only what playing earns; trials, gifts, sales and items come from the game's rules.
				if (!w[1].matches("score|(best|total)Score(Normal|Hell|SHell)|play(Count|Time)(Normal|Hell|SHell)|totalPlays|shopState")) {
					System.out.println("saved: " + w[1] + " is not progress of play; refused");
					break;
				}
				jp.selvevik.shop.GameSaveData.class.getField(w[1]).setInt(null, Integer.parseInt(w[2]));
				jp.selvevik.shop.GameSaveData.saveAll();
				host.frames(1);
				break;
			case "server":
				if (w[1].equals("off")) host.server.stop();
				else {
					if (host.server == null) host.server = new gameserver.GameServerStandIn(System.out);
					host.server.start();
				}
				break;
			case "player":
				host.server.addPlayer(w[1], java.util.Arrays.asList("NORMAL", "HELL", "S.HELL").indexOf(w[3]) + 1, Integer.parseInt(w[2]));
				break;
			case "relaunch":
				// The game closed, then launched anew in a fresh process; the app's files stay.
				host.close();
				host = new GameHost(System.out, host.server);
				break;
			case "twitter":
				GameHost.twitter.refusing = w[1].equals("refuse");
				break;
			default: throw new IllegalArgumentException("unknown step: " + line);
			}
		}
	}
}
