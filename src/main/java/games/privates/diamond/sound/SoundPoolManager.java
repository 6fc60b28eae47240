/*
 * Owns the SoundPool shared by all effects and a 50-slot table of loaded SoundEffects. Each
 * constructor call replaces the static instance that SoundEffect uses, and muted is the global
 * effect switch checked before playing. slot and freeSlot are fields reused as loop counters by
 * loadEffect and release.
 */
package games.privates.diamond.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.alvovel.mobile.AppGlobals;

public final class SoundPoolManager
{
	private SoundPool pool;
	public static boolean muted = false;
	public static SoundPoolManager instance = null;
	private static final int INVALID_SLOT = -1;

	private SoundEffect[] effects = new SoundEffect[50];

	private int freeSlot;
	private int slot;

	public SoundPoolManager()
	{
		instance = this;
		// At most 5 streams play at once; starting another stops a lower-priority one.
		pool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
	}

	public static void unmuteAll()
	{
		muted = false;
	}

	public final SoundEffect loadEffect(String file)
	{
		SoundEffect result = null;
		try
		{
			AssetFileDescriptor afd = AppGlobals.activity.getAssets().openFd(file);

			int sndId = pool.load(afd, 0);
			// The pool keeps its own handle on the file.
			afd.close();

			result = new SoundEffect(sndId);

			// Picks the last empty slot
			freeSlot = INVALID_SLOT;
			for (slot = 0; slot < 50; ++slot)
			{
				if (effects[slot] == null)
				{
					freeSlot = slot;
				}
			}

			// With no empty slot the sound stays loaded in the pool but the caller gets null, as
			// it does when any step above throws.
			if (freeSlot != INVALID_SLOT)
			{
				effects[freeSlot] = result;
			}
			else
			{
				result = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public final void release()
	{
		try
		{
			for (slot = 0; slot < 5; ++slot)
			{
				if (effects[slot] != null)
				{
					effects[slot].unload();
				}
			}

			pool.release();

		} catch (Exception e) {}
		pool = null;
	}

	public final SoundPool getPool()
	{
		return pool;
	}
}
