package color.cam;

import android.graphics.Color;

import graphics.ColorConverter;

import util.CurrencyFormatter;

public final class Cam16 {
    public final float hue;
    public final float chroma;
    public final float j;
    /**
     * Holds the UCS lightness 1.7·J/(1 + 0.007·J); for example, J = 50 gives 85/1.35 ≈ 62.96.
     */
    public final float q;
    /**
     * Holds the a* coordinate, which is M* times the cosine of the hue.
     */
    public final float m;
    /**
     * Holds the b* coordinate, which is M* times the sine of the hue.
     */
    public final float s;

    // Converts an ARGB colour to CAM16 under the default viewing conditions
    public static Cam16 fromInt(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float red = CurrencyFormatter.linearized(Color.red(argb));
        float green = CurrencyFormatter.linearized(Color.green(argb));
        float blue = CurrencyFormatter.linearized(Color.blue(argb));
        float[][] srgbToXyz = CurrencyFormatter.srgbToXyz;
        float[] xRow = srgbToXyz[0];
        float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
        float[] yRow = srgbToXyz[1];
        float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
        float[] zRow = srgbToXyz[2];
        float z = zRow[0] * red + zRow[1] * green + zRow[2] * blue;
        float[][] xyzToCam16Rgb = CurrencyFormatter.xyzToCam16Rgb;
        float[] rRow = xyzToCam16Rgb[0];
        float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCam16Rgb[1];
        float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCam16Rgb[2];
        float bC = bRow[0] * x + bRow[1] * y + bRow[2] * z;
        // rgbD holds the per-channel factors from the viewing conditions that scale the cone
        // responses for chromatic adaptation.
        float[] rgbD = viewingConditions.rgbD;
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;
        // abs keeps pow defined for negative responses, and signum restores the sign below; the
        // response 400·x/(x + 27.13) saturates toward ±400.
        float rAF = (float) Math.pow(Math.abs(rD) * viewingConditions.fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * viewingConditions.fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * viewingConditions.fl / 100.0, 0.42);
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);
        // Builds the opponent channels, red-green and yellow-blue; u and the achromatic response
        // p2 feed the chroma and lightness below.
        float redGreen = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float yellowBlue = (float) (rA + gA - bA * 2.0) / 9.0F;
        float u = (21.0F * bA + (rA * 20.0F + gA * 20.0F)) / 20.0F;
        float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;
        // atan2 gives -180 to 180 degrees, and the wrap below brings the hue into [0, 360); for
        // example, -30 becomes 330.
        float hue = (float) Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        // Lightness J = 100·(A/Aw)^(c·z), where A is the achromatic response scaled by nbb, so J
        // is 100 when the response equals white's aw.
        float j = (float) Math.pow(p2 * viewingConditions.nbb / viewingConditions.aw, viewingConditions.surround * viewingConditions.baseExponent) * 100.0F;
        Math.sqrt(j / 100.0F);
        // Eccentricity is 0.25·(cos(h + 2) + 3.8), which ranges from 0.7 to 1.2 and is scaled by
        // the surround factors and the opponent magnitude.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * viewingConditions.nc * viewingConditions.ncb
                * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (u + 0.305F);
        // Chroma C = t^0.9 · sqrt(J/100) · (1.64 − 0.29^n)^0.73, where n is the background ratio.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(j / 100.0);
        // Colourfulness M = C·flRoot; then M* = ln(1 + 0.0228·M)/0.0228, where 43.85965 is
        // 1/0.0228.
        float colorfulness = viewingConditions.flRoot * chroma;
        Math.sqrt(alpha * viewingConditions.surround / (viewingConditions.aw + 4.0F));
        float mstar = (float) Math.log(colorfulness * 0.0228F + 1.0F) * 43.85965F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16(hue, chroma, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Builds an instance from lightness, chroma and hue under the default viewing conditions
     * without producing a colour; the hue is stored as given and is not wrapped into [0, 360).
     */
    public static Cam16 fromJch(float j, float c, float h) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float surround = viewingConditions.surround;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float colorfulness = viewingConditions.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * viewingConditions.surround / (viewingConditions.aw + 4.0F));
        float mstar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * h / 180.0F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16(h, c, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    /**
     * Inverts the forward model under the given viewing conditions and hands the resulting XYZ to
     * ColorConverter.xyzToArgb.
     */
    public final int toArgb(ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float alpha;
        // Zero chroma or zero lightness sets alpha to 0 and avoids dividing by sqrt(0); t then
        // becomes 0, gamma becomes 0, and the colour comes out achromatic.
        if (chroma != 0.0 && this.j != 0.0) {
            alpha = chroma / (float) Math.sqrt(this.j / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Undoes the t^0.9 step of the forward path, since 1.1111 is 1/0.9.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.backgroundRatio), 0.73), 1.1111111111111112);
        double hueRadians = this.hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Rebuilds the achromatic response from J by inverting J = 100·(A/Aw)^(c·z).
        float ac = viewingConditions.aw * (float) Math.pow(this.j / 100.0, 1.0 / viewingConditions.surround / viewingConditions.baseExponent);
        float p1 = eHue * 3846.1538F * viewingConditions.nc * viewingConditions.ncb;
        float p2 = ac / viewingConditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma solves for the opponent magnitude from t, the hue and the achromatic value;
        // red-green and yellow-blue then follow from the hue's cosine and sine.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
        float redGreen = hCos * gamma;
        float yellowBlue = gamma * hSin;
        float p2Scaled = p2 * 460.0F;
        // Recovers the adapted cone responses from the opponent signals and the achromatic value,
        // using a fixed inverse matrix scaled by 1/1403.
        float rA = (288.0F * yellowBlue + (451.0F * redGreen + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * redGreen - 261.0F * yellowBlue) / 1403.0F;
        float bA = (p2Scaled - redGreen * 220.0F - yellowBlue * 6300.0F) / 1403.0F;
        // Inverts the 400·x/(x + 27.13) compression; max with 0 and signum keep negative responses
        // valid, and 2.380952 is 1/0.42.
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rC = 100.0F / viewingConditions.fl * Math.signum(rA) * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = 100.0F / viewingConditions.fl * Math.signum(gA) * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = 100.0F / viewingConditions.fl * Math.signum(bA) * (float) Math.pow(bCBase, 2.380952380952381);
        float[] rgbD = viewingConditions.rgbD;
        // Dividing by rgbD undoes the chromatic adaptation before the conversion back through XYZ.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];
        float[][] cam16RgbToXyz = CurrencyFormatter.cam16RgbToXyz;
        float[] xRow = cam16RgbToXyz[0];
        float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
        float[] yRow = cam16RgbToXyz[1];
        float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
        float[] zRow = cam16RgbToXyz[2];
        float z = zRow[0] * rF + zRow[1] * gF + zRow[2] * bF;
        return ColorConverter.xyzToArgb(x, y, z);
    }

    public Cam16(float hue, float chroma, float j, float q, float m, float s) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.q = q;
        this.m = m;
        this.s = s;
    }
}
