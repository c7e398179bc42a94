/*
 * Plays short effects through one SoundPool and music through one MediaPlayer per id, both loaded
 * from raw resources looked up by file name through GameManager.activity. Caller ids map to
 * SoundPool sound ids in soundIds, and each sound id maps to its latest stream id in streamIds so
 * that stream can be stopped later. Looping effects are tracked by the parallel lists loopIds and
 * loopPlaying, whose entries share positions. pause() stops every effect stream, pauses playing
 * music and sets resumePending; resume() restarts that music and every loop still flagged as
 * playing.
 */
package jp.obdeTia;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/** 外部から使用されるクラスです。SoundPoolと効果音ID、再生状態を保持しています
 *
 */
public class SoundManager implements MediaPlayer.OnCompletionListener
{
	/**
	 * While true, playMusic and stopMusic do nothing; pause, resume and release set it around
	 * their loops over the players.
	 */
	boolean busy = false;
	private SoundPool soundPool;
	boolean resumePending = false;
	ArrayList playingPlayers;
	HashMap players;
	ArrayList loopIds;
	ArrayList loopPlaying;
	HashMap soundIds;
	HashMap streamIds;

	public SoundManager()
	{
		// Allows up to 5 effect streams at once on the music audio stream.
		soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		playingPlayers = new ArrayList();
		players = new HashMap();
		loopIds = new ArrayList();
		loopPlaying = new ArrayList();
		soundIds = new HashMap();
		streamIds = new HashMap();
		busy = false;
	}

	public void resumeLoops()
	{
		// ループ中を再開
		int i, imax = loopIds.size();
		for(i = 0; i < imax; ++i)
		{
			if((Boolean)loopPlaying.get(i))
			{
				playSound((Integer)(loopIds.get(i)));
			}
		}
	}

	/**
	 * 音量を設定します
	 * @param volume 音量
	 * @param id 音楽ID
	 */
	public void setVolume(final float volume, final int id)
	{
		MediaPlayer mp = (MediaPlayer)players.get(id);
		// volume is on a 0 to 100 scale and is divided by 100 for MediaPlayer, so 50 becomes 0.5
		// on both channels; ids without a loaded player are ignored.
		if(mp != null){mp.setVolume(volume / 100, volume / 100);}
	}

	/**
	 * サウンドを再生します
	 * @param id 効果音ID
	 */
	public void playSound(final int id)
	{
		Integer soundId = (Integer)soundIds.get(id);
		if(soundId != null)
		{
			// A looping effect first stops its previous stream so the same loop never plays twice
			// at once; loop count -1 repeats until stopped, while the branch below uses 0 to play
			// once.
			if(loopIds.contains(id))
			{
				Integer streamId = (Integer)streamIds.get(soundId);
				if(streamId != null)
				{
					soundPool.stop(streamId);
				}

				streamIds.put(soundId, soundPool.play(soundId, 1, 1, 0, -1, 1.0F));//　IDとストリームを対応付けて登録
				loopPlaying.set(loopIds.indexOf(id), true);//　ループ再生を登録
			}
			else
			{
				streamIds.put(soundId, soundPool.play(soundId, 1, 1, 0, 0, 1.0F));
			}
		}
	}

	public void loadSound(final String filename, final int id)
	{
		// getIdentifier returns 0 when no raw resource has this name, and then nothing is
		// registered for the id.
		int rid = GameManager.activity.getResources().getIdentifier(filename, "raw", GameManager.activity.getPackageName());
		if(rid != 0)
		{
			int soundId = soundPool.load(GameManager.activity, rid, 1);
			soundIds.put(id, soundId);
		}
	}

	/**
	 * 効果音停止状態からの復旧を行います
	 */
	public void resume()
	{
		// Does nothing unless pause() has run since the last resume; restarts each listed player
		// and registers this class as its completion listener again.
		if(resumePending)
		{
			busy = true;// ぶつからないようにしておく
			// 再開
			for(Object o : playingPlayers)
			{
				MediaPlayer mp = (MediaPlayer)o;
				if(mp != null)
				{
					mp.start();
					mp.setOnCompletionListener(this);
				}
			}
			resumeLoops();
			resumePending = false;
			busy = false;
		}
	}

	/**
	 * 音の再生を止めます。resume()で再開します
	 */
	public void pause()
	{
		// Stream ids are dropped as they are stopped, but loopPlaying is left as it was so
		// resume() knows which loops to restart.
		for(Integer soundId : (Collection<Integer>)soundIds.values())
		{
			Integer streamId = (Integer)streamIds.get(soundId);
			if(streamId != null)
			{
				soundPool.stop(streamId);
				streamIds.remove(soundId);
			}
		}

		busy = true;// ぶつからないようにしておく
		//　音楽を一時停止
		for(Object o : playingPlayers)
		{
			MediaPlayer mp = (MediaPlayer)o;
			if(mp != null && mp.isPlaying())
			{
				mp.pause();
				mp.setOnCompletionListener(null);
			}
		}
		resumePending = true;
		busy = false;
	}

	public void loadMusic(final String filename, final int id)
	{
		int rid = GameManager.activity.getResources().getIdentifier(filename, "raw", GameManager.activity.getPackageName());
		if(rid != 0)
		{
			// Reusing an id stops and releases the old player and removes it from playingPlayers
			// before the new one replaces it.
			MediaPlayer oldMP = (MediaPlayer)players.get(id);
			if(oldMP != null)
			{
				oldMP.stop();
				oldMP.setOnCompletionListener(null);
				oldMP.release();
				playingPlayers.remove(oldMP);
			}
			MediaPlayer mp = MediaPlayer.create(GameManager.activity, rid);
			if(mp != null)
			{
				players.put(id, mp);
				mp.setLooping(true);// 音楽はループ再生
			}
		}
	}

	public void stopSound(final int id)
	{
		Integer soundId = (Integer)soundIds.get(id);
		if(soundId != null)
		{
			Integer streamId = (Integer)streamIds.get(soundId);
			if(streamId != null)
			{
				soundPool.stop(streamId);
				streamIds.remove(soundId);
			}
			if(loopIds.contains(id))
			{
				loopPlaying.set(loopIds.indexOf(id), false);
			}
		}
	}

	/**
	 * Stops every effect and every music track whose id differs from number; the same number is
	 * compared against both effect ids and music ids.
	 */
	public void stopOthers(final int number)
	{
		Iterator it = soundIds.keySet().iterator();
		while(it.hasNext())
		{
			int i = ((Integer)it.next()).intValue();
			if(number != i){stopSound(i);}
		}
		it = players.keySet().iterator();
		while(it.hasNext())
		{
			int i = ((Integer)it.next()).intValue();
			if(number != i){stopMusic(i);}
		}
	}

	public void release()
	{
		busy = true;
		for(Object o : players.values())
		{
			MediaPlayer mp = (MediaPlayer)o;
			mp.release();
		}
		soundPool.release();
		busy = false;
	}

	public void playMusic(final int id)
	{
		if(!busy)
		{
			MediaPlayer mp = (MediaPlayer)players.get(id);
			if(mp != null)
			{
				// A track already in playingPlayers is first stopped and rewound, so it restarts
				// from the beginning and is listed only once.
				if(playingPlayers.contains(mp)){stopMusic(id);}
				// 再生

				mp.start();
				mp.setOnCompletionListener(this);
				// 登録
				playingPlayers.add(mp);
			}
		}
	}

	public void stopMusic(final int id)
	{
		if(!busy)
		{
			MediaPlayer mp = (MediaPlayer)players.get(id);
			if(mp != null && mp.isPlaying())
			{
				// A stopped MediaPlayer must be prepared again before it can start, so prepare and
				// seekTo(0) leave it ready to play from the beginning.
				mp.stop();
				mp.setOnCompletionListener(null);
				try
				{
					mp.prepare();
				}
				catch(IllegalStateException e)
				{
					e.printStackTrace();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				mp.seekTo(0);
				playingPlayers.remove(mp);
			}
		}
	}

	/**
	 * Registered as the completion listener by playMusic and resume, but takes no action.
	 */
	@Override
	public void onCompletion(MediaPlayer mp)
	{
	}
}
