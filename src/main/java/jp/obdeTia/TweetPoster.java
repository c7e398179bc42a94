/*
 * Runs on its own thread to post a tweet with twitter4j. It reads the saved access token and
 * secret from the private "twitterToken" preferences and combines them with the consumer key pair
 * from GameConfig. It then posts either plain text or text with a PNG from the app files directory
 * attached. The result, including a TwitterException, is reported through
 * TweetLauncher.showResult.
 */
package jp.obdeTia;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

class TweetPoster implements Runnable
{
	final TweetLauncher launcher;
	private final String text;

	TweetPoster(final TweetLauncher launcher, final String text)
	{
		this.launcher = launcher;
		this.text = text;
	}

	@Override
	public void run()
	{
		SharedPreferences prefs = GameManager.activity.getSharedPreferences
				("twitterToken", Context.MODE_PRIVATE);

		String token = prefs.getString(GameConfig.tokenKey, null);
		String tokenSecret = prefs.getString(GameConfig.tokenSecretKey, null);

		AccessToken accessToken = new AccessToken(token, tokenSecret);
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(GameConfig.consumerKey, GameConfig
				.consumerSecret);
		twitter.setOAuthAccessToken(accessToken);
		// When tweetImageName is empty, only the text is posted; otherwise it names a PNG in the
		// app files directory that is attached as media.
		if(GameManager.tweetImageName.equals(""))
		{
			try
			{
				twitter.updateStatus(text);
				// Reached only when updateStatus returns without throwing.
				launcher.showResult(true);
			}

			catch(TwitterException e)
			{
				launcher.showResult(false);
			}
		}
		else
		{
			StatusUpdate status = new StatusUpdate(text);

			// With tweetImageName "shot", the attached file is shot.png directly under
			// getFilesDir().
			status.setMedia(new File(GameManager.activity.getFilesDir() + "/" + GameManager.tweetImageName + ".png"));
			try
			{
				twitter.updateStatus(status);
				launcher.showResult(true);
			}
			catch(TwitterException e){launcher.showResult(false);}
		}
	}
}
