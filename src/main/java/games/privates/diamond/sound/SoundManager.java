/*
 * Lazily created singleton that owns sound effects and background music. Its constructor creates
 * the SoundPoolManager that SoundEffect and playEffect go through, and loads both mute flags from
 * the "soundFile" preferences; each setter writes its flag back with commit. loadEffects must run
 * before playEffect or stopSpecialEffect do anything, since both return early while the effect map
 * is null. Music goes through the static MusicPlayer.
 */
package games.privates.diamond.sound;

import android.content.SharedPreferences;

import com.alvovel.mobile.AppGlobals;

import java.util.HashMap;

public final class SoundManager
{
    private static SoundManager instance = null;
    private HashMap effects;
    private SoundPoolManager pool;
    SharedPreferences prefs;
    private boolean musicMuted;
    private float volume = 1.0F;
    private String musicFile;

    private SoundManager()
    {
        musicFile = "sound/game_background.ogg";
        pool = new SoundPoolManager();
        prefs = AppGlobals.activity.getSharedPreferences("soundFile", 0);
        SoundPoolManager.muted = prefs.getBoolean("soundMute", false);
        musicMuted = prefs.getBoolean("musicMute", false);
        // Writes soundVolume as 5.0 on every construction, while the volume field applied to music
        // stays 1.0.
        prefs.edit().putFloat("soundVolume",5.0f).commit();
    }
    
   
    
    public final void loadEffects(int ids[], String files[])
    {
        int j = ids.length;
        // Maps each ids[i] to the effect loaded from sound/files[i], reading both arrays in step,
        // so files must be at least as long as ids; a repeated id keeps the later file, and a
        // failed load stores null, which playEffect skips.
        effects = new HashMap(j);
        for(int i = 0; i < j; i++)
        {
            SoundEffect soundeffect = pool.loadEffect((new StringBuilder("sound/")).append(files[i]).toString());
            effects.put(Integer.valueOf(ids[i]), soundeffect);
        }

    }
    
    
    public final void playMusic(String path)
    {
        if(!musicMuted)
        {
            // musicFile is set in the constructor and not reassigned, so the background file
            // always replaces path.
            if(musicFile != null)
                path = musicFile;
            MusicPlayer.stop();
            MusicPlayer.play(path);
            MusicPlayer.getPlayer().setVolume(volume, volume);
           
            
        }
    }
    
    public final void setMusicMuted(boolean muted)
    {
        musicMuted = muted;
        MusicPlayer.stop();
        if(muted)
        {
            MusicPlayer.release();
        } else
        {
            MusicPlayer.play(musicFile);
            MusicPlayer.getPlayer().setVolume(volume, volume);
           
           
        }
        prefs.edit().putBoolean("musicMute", muted).commit();
    }
  
    public final void stopSpecialEffect()
    {    
        if( effects != null)
        {
            // The Integer keys stored by loadEffects match this autoboxed 19, so this stops the
            // latest stream of that effect.
            SoundEffect handle = (SoundEffect) effects.get(19);
            if(handle != null)
                handle.stop();
        }
    }
    
   
        public final boolean isSoundMuted()
        {
            // Re-reads the stored flag and pushes it into the static mute flag that
            // SoundEffect.play checks.
            boolean muted = prefs.getBoolean("soundMute", false);
            SoundPoolManager.muted = muted;
            return muted;
        }
    
        
    public final boolean refreshMusicMuted()
    {
        musicMuted = prefs.getBoolean("musicMute", false);
        return musicMuted;
    }
    
        
public final void setSoundMuted(boolean muted)
{
    SoundPoolManager.muted = muted;
    prefs.edit().putBoolean("soundMute", muted).commit();
}
  
    public static SoundManager getInstance()
    {
        
        if( instance == null)
        {
            instance = new SoundManager();
        }
        return instance;
    }

    
    
    public final void playEffect(int ids)
{
    if(effects == null || SoundPoolManager.muted)
    {
        return;
    } else
    {
        SoundEffect soundeffect = (SoundEffect)effects.get(ids);
        if(soundeffect != null)
        {
            soundeffect.play();
           
        }
        return;
    }
}
    
    
public static void release()
{
    if(instance == null)
    {
        return;
    }
    SoundManager soundmanager = instance;
    // A NullPointerException here, such as effects being null when loadEffects never ran, skips
    // the remaining steps, but instance is still cleared below so the next getInstance builds a
    // fresh manager.
    try
    {
        soundmanager.pool.release();
        MusicPlayer.stop();
        MusicPlayer.release();
        soundmanager.effects.clear();
        soundmanager.pool = null;
        soundmanager.effects = null;
    }
    catch(NullPointerException npexception) { }
    instance = null;
}
}
