/*
 * Plays one looping music asset at a time through a single shared MediaPlayer. play builds the
 * player on first use and reloads its source on each call; stop halts it but keeps it for reuse,
 * while release frees it so the next play creates a new one. Any failure while opening,
 * configuring or preparing the asset prints the trace and returns without starting playback.
 */
package games.privates.diamond.sound;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.alvovel.mobile.AppGlobals;

import java.io.IOException;

public final class MusicPlayer
{
    protected static MediaPlayer player = null;
    protected static boolean muted = false;

    public static void play(String s)
    {
        if(player == null)
        {
            player = new MediaPlayer();
        }

        AssetFileDescriptor se_assetFileDescriptor = null;


        try
        {
            se_assetFileDescriptor = AppGlobals.activity.getAssets().openFd(s);
        }
        catch(Exception e)
        {
            e.printStackTrace();

            return;
        }

        try
        {
            // reset returns the player to its idle state, the only state in which setDataSource is
            // accepted, so a player that has played before can take a new asset.
            player.reset();
            player.setLooping(true);
            player.setDataSource(se_assetFileDescriptor.getFileDescriptor(), se_assetFileDescriptor.getStartOffset(),
                    se_assetFileDescriptor.getLength());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();

            return;
        }
        catch(IllegalStateException e)
        {
            e.printStackTrace();

            return;
        }
        finally
        {
            // The descriptor can be closed once setDataSource has taken it, or has failed.
            try { se_assetFileDescriptor.close(); } catch(IOException e) { }
        }
		try
		{
			// prepare runs synchronously, so start below only runs on a prepared player.
			player.prepare();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return;
		}
        player.start();
    }
    
    public static void stop()
    {
        if(player != null)
        {
            player.stop();
        }
    }

    public static void release()
    {
        if(player != null)
        {
            player.release();
        }
        player = null;
    }
    
    public static MediaPlayer getPlayer()
    {
        return player;
    }
}
