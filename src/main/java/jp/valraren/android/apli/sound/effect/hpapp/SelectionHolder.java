/*
 * Holds four listening choices (headphone, feel, intensity, bass) as state on the outer object and
 * turns them into an equalizer preset read from an asset file. EffectData is an inner class, so
 * its setters change the outer holder's choices, and those choices remain after a load. Loading
 * picks one line of the asset by feel type, then shifts band levels, preamp and bass boost by the
 * intensity and bass choices. Effect names join the four enum names with underscores, and the same
 * form is parsed back into choices before a load.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SelectionHolder {

    public enum HeadphoneType {
        CANAL,
        INNEREAR,
        CLIP,
        NECKBAND,
        OVERHEAD
    }

    public enum FeelType {
        MOKOMOKO,
        NORMAL,
        SYARISYARI
    }

    public enum IntensityType {
        SOFT,
        SEMISOFT,
        NORMAL,
        SEMIBRIGHT,
        BRIGHT
    }

    public enum BassType {
        NORMAL,
        SEMISTRONG,
        STRONG
    }

    /**
     * Non-static, so it needs a SelectionHolder instance and reads that holder's current
     * selections each time a load runs.
     */
    public class EffectData {

        private static final String DEVIDE_SEMICOLON = ";";
        private static final String DEVIDE_COLON = ":";
        private static final String DEVIDE_UNDERSCORE = "_";

        /**
         * Positions in a colon-split asset line; position 0 is never read here.
         */
        private final static int ARRAY_INDEX_PREAMP = 1;
        private final static int ARRAY_INDEX_BANDLEVELS = 2;
        private final static int ARRAY_INDEX_BASSBOOST = 3;

        private String effectName;
        private int preamp;
        private String bandLevels;
        private int bassboost;
        private boolean bassboostEnable;

        EffectData(){
        }

        public void setEffectData(Context context, String fileName) throws IOException {

            int selectLine = -1;
            String[] dataArray = null;

            switch (feelType) {
                case MOKOMOKO:
                    selectLine = 1;
                    break;
                case NORMAL:
                    selectLine = 2;
                    break;
                case SYARISYARI:
                    selectLine = 3;
                    break;
            }

            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            // Stops at the chosen line, so for NORMAL the first line is read and discarded and the
            // second is split.
            for (int i = 1; i<= FeelType.values().length; i++) {
                final String line = reader.readLine();
                if (i == selectLine) {
                    dataArray = line.split(DEVIDE_COLON);
                    break;
                }
            }
            reader.close();

            // Preamp must be parsed before setBandLevels, which adjusts and clamps it, and
            // bassboost must be set before setBassboostEnable reads it.
            preamp = Integer.parseInt(dataArray[ARRAY_INDEX_PREAMP]);
            setBandLevels(dataArray[ARRAY_INDEX_BANDLEVELS]);
            setBassboost(dataArray[ARRAY_INDEX_BASSBOOST]);

            setEffectName();
            setBassboostEnable();
        }

        public void setEffectData(Context context, String fileName, String effectName) throws IOException {

            // A null or empty name, or one without exactly four parts, keeps the current choices;
            // an unknown part such as "CANAL_NORMAL_LOUD_STRONG" makes valueOf throw
            // IllegalArgumentException.
            if (effectName != null && !effectName.equals("")) {
                String[] effectNameArray = effectName.split(DEVIDE_UNDERSCORE);
                if (effectNameArray.length == 4) {
                    setHeadphoneType(HeadphoneType.valueOf(effectNameArray[0]));
                    setFeelType(FeelType.valueOf(effectNameArray[1]));
                    setIntensityType(IntensityType.valueOf(effectNameArray[2]));
                    setBassType(BassType.valueOf(effectNameArray[3]));
                }
            }

            setEffectData(context, fileName);
        }


        /**
         * Resets all four choices on the holder, so later loads from the same holder also use
         * these defaults.
         */
        public void setDefaultEffectData(Context context, String fileName) throws IOException {

            setHeadphoneType(HeadphoneType.CANAL);
            setFeelType(FeelType.NORMAL);
            setIntensityType(IntensityType.NORMAL);
            setBassType(BassType.NORMAL);

            setEffectData(context, fileName);
        }


        /**
         * Keeps the current headphone and feel choices and resets only intensity and bass.
         */
        public void setPartialDefaultEffectData(Context context, String fileName) throws IOException {

            setIntensityType(IntensityType.NORMAL);
            setBassType(BassType.NORMAL);

            setEffectData(context, fileName);
        }


        private void setEffectName() {
            effectName = headphoneType.toString() +
                    DEVIDE_UNDERSCORE +
                    feelType.toString() +
                    DEVIDE_UNDERSCORE +
                    intensityType.toString() +
                    DEVIDE_UNDERSCORE +
                    bassType.toString();
        }

        /**
         * Only the fourth and fifth semicolon-separated levels change, so the field needs at least
         * five entries. Example with SOFT, levels 20 and 30, preamp 40: levels become 7 and 17,
         * preamp 53 is clamped to 50. NORMAL matches no case, so values are only clamped.
         */
        private void setBandLevels(String bandLevels) {

            int bandLevel4;
            int bandLevel5;

            String[] bandLevelArray = bandLevels.split(DEVIDE_SEMICOLON);

            bandLevel4 = Integer.parseInt(bandLevelArray[3]);
            bandLevel5 = Integer.parseInt(bandLevelArray[4]);

            switch (intensityType) {
                case SOFT:
                    bandLevel4 -=13;
                    bandLevel5 -=13;
                    preamp += 13;
                    break;
                case SEMISOFT:
                    bandLevel4 -=13;
                    bandLevel5 -=13;
                    break;
                case SEMIBRIGHT:
                    bandLevel4 += 13;
                    bandLevel5 += 25;
                    break;
                case BRIGHT:
                    bandLevel4 += 25;
                    bandLevel5 += 38;
                    preamp -= 25;
                    break;

            }

            // Bands are held to 1..100 and preamp to -50..50.
            if (bandLevel4 > 100) {
                bandLevel4 = 100;
            } else if (bandLevel4 < 1) {
                bandLevel4 = 1;
            }

            if (bandLevel5 > 100) {
                bandLevel5 = 100;
            } else if (bandLevel5 < 1) {
                bandLevel5 = 1;
            }

            if (preamp > 50) {
                preamp = 50;
            } else if (preamp < -50) {
                preamp = -50;
            }

            bandLevelArray[3] = String.valueOf(bandLevel4);
            bandLevelArray[4] = String.valueOf(bandLevel5);

            // Rebuilds the string with a semicolon after every entry, including the last, such as
            // "a;b;c;7;17;".
            StringBuilder builder = new StringBuilder();
            for (String bandLevel : bandLevelArray) {
                builder.append(bandLevel);
                builder.append(DEVIDE_SEMICOLON);
            }

            this.bandLevels = builder.toString();
        }

        /**
         * NORMAL matches no case and keeps the file value; a file value of 0 with STRONG gives
         * 400.
         */
        private void setBassboost(String bassboost) {
            int bassboostValue = Integer.parseInt(bassboost);
            switch (bassType) {
                case SEMISTRONG:
                    bassboostValue += 200;
                    break;
                case STRONG:
                    bassboostValue += 400;
                    break;
            }
            this.bassboost = bassboostValue;
        }


        /**
         * Enabled only for a strictly positive boost, so zero or a negative value turns it off.
         */
        private void setBassboostEnable() {
            if (bassboost > 0) {
                bassboostEnable = true;
            } else {
                bassboostEnable = false;
            }
        }

        public String getEffectName() {
            return effectName;
        }

        public int getPreamp() {
            return preamp;
        }

        public String getBandLevels() {
            return bandLevels;
        }

        public int getBassboost() {
            return bassboost;
        }

        public boolean isBassboostEnable() {
            return bassboostEnable;
        }
    }


    /**
     * Starting choices, used by every load until a setter or a parsed effect name changes them.
     */
    private HeadphoneType headphoneType = HeadphoneType.CANAL;
    private FeelType feelType = FeelType.NORMAL;
    private IntensityType intensityType = IntensityType.NORMAL;
    private BassType bassType = BassType.NORMAL;

    /**
     * Each call reads the asset again, and a parsable effect name also changes this holder's
     * choices.
     */
    public EffectData getEffectData(Context context, String filename, String effectName) throws IOException {
        EffectData effectData = new EffectData();
        effectData.setEffectData(context, filename, effectName);

        return effectData;
    }

    public HeadphoneType getHeadphoneType() {
        return headphoneType;
    }

    public void setHeadphoneType(HeadphoneType headphoneType) {
        this.headphoneType = headphoneType;
    }

    public FeelType getFeelType() {
        return feelType;
    }

    public void setFeelType(FeelType feelType) {
        this.feelType = feelType;
    }

    public IntensityType getIntensityType() {
        return intensityType;
    }

    public void setIntensityType(IntensityType intensityType) {
        this.intensityType = intensityType;
    }

    public BassType getBassType() {
        return bassType;
    }

    public void setBassType(BassType bassType) {
        this.bassType = bassType;
    }

}
