/*
 * Loads every sound effect once at construction and plays them through libGDX audio. Effects play
 * at sfxVolume, optionally at a random pitch, and each map gets one looping ambient track. A voice
 * channel interrupts the previous voice and is rate-limited. These methods share the sounds map,
 * the current voice handle and its start time.
 */
package app.game;

import app.util.CoreUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.MathUtils;
import app.checks.Checks;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class SoundManager {
    public Music music;
    public Sound currentSound;
    public long currentSoundId;
    public long lastSoundTime;
    public final HashMap sounds = new HashMap();
    public String currentAmbient = "";
    public float sfxVolume = 1.0f;
    public float musicVolume = 0.7f;

    public SoundManager() {
        Collection names = CoreUtils.listOf(new String[]{"dry", "hit", "headshot", "thud", "step", "bolt", "zoom", "switch", "reload_rifle", "reload_pistol", "reload_sniper", "gr_pin", "gr_throw", "gr_bounce", "gr_explode", "gr_explode_far", "gr_flash", "gr_ring", "gr_smoke", "hurt1", "hurt2", "r_start", "r_go", "r_down1", "r_down2", "r_down3", "r_down4", "r_down5", "r_down6", "r_headshot", "r_last", "r_win", "r_dead", "r_timeup", "r_fire", "r_flash", "r_smoke", "e_grenade"});
        // Each weapon adds its fire sound and a far variant, so a fireSound of x adds both x and
        // x_far.
        Iterable groups = Weapons.ALL;
        ArrayList far = new ArrayList();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            String name = ((ProjectileDef) it.next()).fireSound;
            far.addAll(CoreUtils.listOf(new String[]{name, name.concat("_far")}));
        }
        ArrayList keys = new ArrayList(names.size() + far.size());
        keys.addAll(names);
        keys.addAll(far);
        for (String key : (ArrayList<String>) keys) {
            // .ogg is preferred, .wav is the fallback; sounds with neither file are skipped
            FileHandle file = Gdx.files.internal("sfx/" + key + ".ogg");
            if (!file.exists()) {
                FileHandle wav = Gdx.files.internal("sfx/" + key + ".wav");
                if (!wav.exists()) {
                    continue;
                }
                file = wav;
            }
            this.sounds.put(key, Gdx.audio.newSound(file));
        }
        // -1 marks that no voice has been started yet.
        this.currentSoundId = -1L;
    }

    public static void playRandomPitch(SoundManager manager, String key, float volume) {
        // Pitch varies by up to 6% on either side of normal.
        manager.playSound(key, volume, MathUtils.random(0.94f, 1.06f));
    }

    public final void playAmbient(String mapName) {
        Checks.checkNotNullParameter(mapName, "id");
        // Asking for the track already selected neither restarts it nor reloads it.
        if (mapName.equals(this.currentAmbient)) {
            return;
        }
        Music music = this.music;
        if (music != null) {
            music.dispose();
        }
        this.music = null;
        // The name is recorded before the file check, so a map with no ambient file stays silent
        // and repeated calls for it return early.
        this.currentAmbient = mapName;
        FileHandle ambientFile = Gdx.files.internal("sfx/amb_" + mapName + ".ogg");
        if (!ambientFile.exists()) {
            return;
        }
        Music ambient = Gdx.audio.newMusic(ambientFile);
        ambient.setLooping(true);
        // With the default musicVolume of 0.7, the ambient track plays at 0.315.
        ambient.setVolume(this.musicVolume * 0.45f);
        ambient.play();
        this.music = ambient;
    }

    public final void playSound(String name, float volume, float pitch) {
        if (this.sfxVolume <= 0.0f) return;
        Sound sound = (Sound)sounds.get(name);
        if (sound == null) return;
        // Volume is scaled by sfxVolume and clamped, so 1.2 at full sfxVolume plays at 1.0; the
        // pan stays centred.
        sound.play(RangesKt.coerceIn(volume * sfxVolume, 0.0f, 1.0f), pitch, 0.0f);
    }

    public final void playVoice(String name, boolean force) {
        Checks.checkNotNullParameter(name, "n");
        long now = System.currentTimeMillis();
        // Without force, a voice within 2200 ms of the last one started is dropped; a voice
        // started at 1000 blocks others until 3200.
        if (force || now - this.lastSoundTime >= 2200) {
            Sound sound = this.currentSound;
            if (sound != null) {
                // The previous voice is stopped even when the new name has no sound loaded.
                sound.stop(currentSoundId);
            }
            Sound sound2 = (Sound)sounds.get(name);
            if (sound2 != null) {
                this.currentSound = sound2;
                this.currentSoundId = sound2.play(this.sfxVolume * 0.95f);
                // The timestamp moves only when a voice actually starts.
                this.lastSoundTime = now;
            }
        }
    }
}
