/*
 * Collects navigation-message payloads per satellite and turns complete sets into report lines.
 * Callers feed each GnssNavigationMessage to a(msg, timestamp), which builds a key from a
 * constellation prefix and the svid and hands the message to that key's session c. Each session
 * stores payloads in fixed slots and marks itself complete once every slot is filled. b() then
 * asks every session for its line, drops empty, GPS and GLONASS lines, suppresses repeats and
 * returns "key|line" strings. Reading a complete line marks the session as consumed, so its next
 * message starts a new collection; the one shared instance comes from l.a().
 */
package com.baidu.location.b;

import android.location.GnssNavigationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class l
{
    /**
     * Sessions keyed by prefix plus svid, such as "E11" or "CT5"; an entry is created on the first
     * message for its key and is not removed anywhere in this class.
     */
    private HashMap<String, c> b;
    private HashMap<String, String> lastReportedLines;
    /**
     * Read by c.a(double[]) as year, month, day, hour, minute and second; it converts to day
     * 10825, so a = 10825 * 86400 = 935280000 and b = 0.
     */
    private static final double[] GALILEO_EPOCH = new double[] { 1999, 8, 22, 0, 0, 0 };
    
    public l()
    {
        b = new HashMap<String, c>();
        lastReportedLines = new HashMap<String, String>();
    }
    
    /**
     * Returns the instance held by holder class a, which is created when a is first initialized,
     * that is, on the first call here.
     */
    public static l a()
    {
        return a.a;
    }
    
    /**
     * The key is prefix plus svid, so BDS D1 with svid 7 gives "CO7"; an unsupported type gives
     * "none" plus svid and is dropped. A session is created the first time a key is seen and then
     * receives this message and every later one for that key.
     */
    public void a(GnssNavigationMessage msg, long timestamp)
    {
        String pre, key;
        int svid = msg.getSvid();
        int type = msg.getType();
        switch ( type )
        {
            case GnssNavigationMessage.TYPE_BDS_D2:
                pre = "CT";
                break;
            case GnssNavigationMessage.TYPE_BDS_D1:
                pre = "CO";
                break;
            case GnssNavigationMessage.TYPE_GLO_L1CA:
                pre = "R";
                break;
            case GnssNavigationMessage.TYPE_GAL_I:
                pre = "E";
                break;
            case GnssNavigationMessage.TYPE_GPS_L1CA:
                pre = "G";
                break;
            default:
                pre = "none";
                break;
        }
        key = pre + svid;
        if ( key.contains("none") )
            return;
        if ( null == b )
            return;
        if ( !b.containsKey(key) )
        {
            c session = new c(svid, type);
            b.put(key, session);
        }
        b.get(key).a(msg, timestamp);
    }
    
    /**
     * Calling c() marks every complete session as consumed, including the GPS and GLONASS sessions
     * that are skipped below, so the next message to any of them starts a fresh record. A session
     * with key E11 and line L contributes "E11|L".
     */
    public ArrayList<String> b()
    {
        ArrayList<String> res = new ArrayList<String>();
        for ( Map.Entry<String, c> session : b.entrySet() )
        {
            String key = session.getKey();
            c value = session.getValue();
            String line = value.c();
            // GPS and GLONASS records are not reported
            if ( null == line || 0 == line.length()
                    || value.f == GnssNavigationMessage.TYPE_GPS_L1CA
                    || value.f == GnssNavigationMessage.TYPE_GLO_L1CA )
                continue;
            // lastReportedLines keeps the last line reported per key. A later line whose first
            // 100 characters match it is skipped, so both must be at least 100 characters long.
            if ( !lastReportedLines.containsKey(key) )
            {
                lastReportedLines.put(key, line);
            }
            else
            {
                String last = lastReportedLines.get(key);
                if ( line.substring(0, 100).equals(last.substring(0, 100)) )
                    continue;
                lastReportedLines.put(key, line);
            }
            res.add(key + "|" + line);
        }
        return res;
    }
    
    /**
     * Holder class whose static field is initialized the first time the class is used, so the
     * shared l is created lazily.
     */
    private static class a
    {
        private static l a = new l();
    }
    
    /**
     * Per-satellite collection session. g holds one payload slot per submessage, each starting as
     * "None", and h records the arrival order of BeiDou slot indices. Flag c (all slots filled)
     * and flag b (line already read) drive c() and the resets. Galileo sessions also decode words
     * into week and time fields that stamp the line.
     */
    private class c
    {
        /**
         * Set by c() once a complete line has been returned; the next message then resets the
         * session.
         */
        private boolean b;
        /**
         * True only when g is non-empty and no slot still holds "None"; a() recomputes it after
         * each stored payload.
         */
        private boolean c;
        private int e;
        private int f; //TYPE_GPS_L1CA, TYPE_GLO_L1CA, ...
        /**
         * Week number set by b(bits) and shifted by one in d() when needed; d() combines it with
         * clockRefTime to form o.
         */
        private int i;
        /**
         * Set by b(bits); d() compares it with k to decide on the week shift.
         */
        private double j;
        /**
         * Set by c(bits) as a 14-bit count times 60.
         */
        private double k;
        /**
         * Set by d(bits) as a 14-bit count times 60; d() builds o from i and this value.
         */
        private double clockRefTime;
        /**
         * Slot number read by e(bits) for BDS D2; it replaces the submessage id.
         */
        private int m;
        private int n;
        /**
         * Timestamp of the last stored payload; a gap above 1200, in the caller's units, resets
         * the session.
         */
        private long d;
        /**
         * Time written at the start of each line; only d() replaces it, so non-Galileo lines start
         * with 0.
         */
        private b o;
        /**
         * One comma-separated payload string per slot.
         */
        private ArrayList<String> g;
        /**
         * BeiDou slot indices in arrival order; b() requires them to read 0, 1, 2 and so on.
         */
        private ArrayList<Integer> h;
        
        /**
         * a(svid, type) picks the slot count from the f held before it assigns f. Here f is still
         * 0, which matches no case, so g starts empty. The first a(msg, timestamp) call sees the
         * empty g and resets again with f already set, which creates the proper slots.
         */
        public c(int svid, int type)
        {
            a(svid, type);
            i = 0;
            j = 0;
            k = 0;
            clockRefTime = 0;
            m = 0;
            n = 0;
            o = new b();
        }
        
        /**
         * Adds week*604800 plus the whole seconds onto the time of GALILEO_EPOCH and keeps the fraction
         * apart. Seconds outside ±1e9 count as 0. For example, week 2 and 3.5 s add 1209603 with
         * fraction 0.5.
         */
        private b a(int week, double seconds)
        {
            b gpsTime = a(GALILEO_EPOCH);
            if ( seconds < -1e9 || 1e9 < seconds )
                seconds = 0;
            gpsTime.a += (week * 604800 + (int)seconds);
            gpsTime.b = seconds - (int)seconds;
            return gpsTime;
        }
        
        /**
         * Converts year, month, day, hour, minute and seconds to whole seconds in a and a fraction
         * in b. Days count from 1970, with (year - 1969) / 4 leap days for earlier years plus one
         * more from March in a year divisible by 4. A year outside 1970-2099 or a month outside
         * 1-12 returns a zero time. Example: 1970, 1, 1 gives 0 + 0 + 1 + 1 - 2 = day 0, and
         * GALILEO_EPOCH gives 10585 + 7 + 213 + 22 - 2 = day 10825.
         */
        private b a(double[] time)
        {
            int d;
            // Day of the year of each month's first day in a non-leap year; index 2 (March) is 60.
            int[] doy = {1, 32, 60, 91, 121, 152, 182, 213, 244, 274, 305, 335};
            b gpsTime = new b();
            int year = (int)time[0];
            int mon = (int)time[1];
            int day = (int)time[2];
            if ( year < 1970 || 2099 < year || mon < 1 || 12 < mon )
                return gpsTime;
            
            d = (year - 1970) * 365 + (year - 1969) / 4 + doy[mon - 1] + day - 2 + (year % 4 == 0 && mon >= 3 ? 1 : 0);
            int hour = (int)time[3];
            int min = (int)time[4];
            int sec = (int)Math.floor(time[5]);
            gpsTime.a = d * 86400 + hour * 3600 + min * 60 + sec;
            gpsTime.b = time[5] - sec;
            return gpsTime;
        }
        
        /**
         * Expands the payload into a bit string of 8 characters per byte, most significant bit
         * first. Masking with 0xff keeps negative bytes at 8 bits, so -1 becomes "11111111" and 5
         * becomes "00000101".
         */
        private String a(GnssNavigationMessage msg)
        {
            StringBuilder sb = new StringBuilder();
            byte[] data = msg.getData();
            for ( byte byt : data )
            {
                String bin = String.format("%8s", Integer.toBinaryString(byt & 0xff)).replace(' ', '0');
                sb.append(bin);
            }
            return sb.toString();
        }
        
        /**
         * Sets c only when g has slots and none still contains "None", so an empty g never counts
         * as complete.
         */
        private void a()
        {
            boolean flag;
            if ( g.size() == 0 )
            {
                flag = false;
            }
            else
            {
                flag = true;
                for ( int i = 0; i < g.size(); ++i )
                {
                    if ( g.get(i).contains("None") )
                    {
                        flag = false;
                        break;
                    }
                }
            }
            if ( flag )
                c = true;
            else
                c = false;
        }
        
        private void a(int svid, int type)
        {
            int length;
            switch ( this.f )
            {
                case GnssNavigationMessage.TYPE_BDS_D2:
                    length = 10;
                    break;
                case GnssNavigationMessage.TYPE_BDS_D1:
                    length = 3;
                    break;
                case GnssNavigationMessage.TYPE_GAL_I:
                    length = 6;
                    break;
                case GnssNavigationMessage.TYPE_GPS_L1CA:
                case GnssNavigationMessage.TYPE_GLO_L1CA:
                    length = 5;
                    break;
                default:
                    length = 0;
                    break;
            }
            if ( null == g )
                g = new ArrayList<String>();
            else
                g.clear();
            if ( null == h )
                h = new ArrayList<Integer>();
            else
                h.clear();
            for ( int i = 0; i < length; ++i )
                g.add("None");
            this.e = svid;
            this.f = type;
            this.b = false;
            this.c = false;
            this.d = 0;
        }
        
        /**
         * Stores one payload. The session is reset first if more than 1200 has passed since d, if
         * a line was already read, if g is empty, or if the type or svid differ; BeiDou sessions
         * also reset when h is out of order. The slot is the submessage id minus 1, except that
         * Galileo uses the id as is. Ids that land past the last slot are dropped.
         */
        private void a(GnssNavigationMessage msg, long timestamp)
        {
            int tmpType = msg.getType();
            int tmpSvid = msg.getSvid();
            int submessage = msg.getSubmessageId();
            byte[] data = msg.getData();
            if ( timestamp - d > 1200
                    || b
                    || g.size() == 0
                    || tmpType != this.f
                    || tmpSvid != this.e )
                a(tmpSvid, tmpType);
            // Example: payloads for slot 0 and then slot 0 again leave h = [0, 0]; the next BeiDou
            // message fails b() at index 1 and starts over.
            if ( tmpType == GnssNavigationMessage.TYPE_BDS_D2
                    || tmpType == GnssNavigationMessage.TYPE_BDS_D1 )
            {
                if ( !b() )
                    a(tmpSvid, tmpType);
            }
            if ( g.size() == 0 )
                return;
            int adjust = 1;
            if ( this.f == GnssNavigationMessage.TYPE_GAL_I )
                adjust = 0;
            // D2 keeps only submessage 1, and its slot comes from m read out of the trimmed bit
            // string, so m = 3 stores to slot 2.
            if ( this.f == GnssNavigationMessage.TYPE_BDS_D2 )
            {
                if ( submessage != 1 )
                    return;
                e(b(msg));
                submessage = m;
            }
            submessage -= adjust;
            // Ids beyond the slot count are ignored; for example, Galileo id 6 with 6 slots is
            // dropped.
            if ( submessage >= g.size() )
                return;
            StringBuilder sb = new StringBuilder();
            boolean init = true;
            // Bytes are written as signed decimals, so the bytes {1, -2} become "1,-2".
            for ( byte byt : data )
            {
                if ( init )
                    init = false;
                else
                    sb.append(',');
                int tmp = byt;
                sb.append(tmp);
            }
            String content = sb.toString();
            g.set(submessage, content);
            if ( tmpType == GnssNavigationMessage.TYPE_BDS_D1 ||
                    tmpType == GnssNavigationMessage.TYPE_BDS_D2 )
                h.add(submessage);
            // Galileo payloads are also decoded as bits to update the week and time fields.
            if ( this.f == GnssNavigationMessage.TYPE_GAL_I )
                a(a(msg));
            // Completeness is checked again after each store, and d moves only when a payload was
            // stored.
            a();
            d = timestamp;
        }
        
        /**
         * Reassembles a 128-bit word from the frame. Characters 0 and 120 must differ: when
         * character 0 is '1', characters 122-233 come first and then 2-17; otherwise characters
         * 2-113 come first and then 122-137, giving 112 + 16 = 128 bits either way. Any other
         * marker pair returns without change. The frame needs at least 234 characters in the first
         * order and 138 in the second. The first 6 bits pick the word type, and only 0, 1 and 4
         * are handled.
         */
        private void a(String frame)
        {
            String bits;
            char first = frame.charAt(0);
            char last = frame.charAt(120);
            if ( first == '1' && last == '0' )
                bits = frame.substring(122, 234) + frame.substring(2, 18);
            else if ( first == '0' && last == '1' )
                bits = frame.substring(2, 114) + frame.substring(122, 138);
            else
                return;
            int pnum = Integer.parseInt(bits.substring(0, 6), 2);
            switch ( pnum )
            {
                case 0:
                    b(bits);
                    break;
                case 1:
                    c(bits);
                    break;
                case 4:
                    d(bits);
                    break;
                default:
                    break;
            }
        }
        
        /**
         * Like a(msg), but each byte at index 0, 4, 8 and so on keeps only its low 6 bits, so
         * every 4 bytes add 30 characters; 40 bytes give 300.
         */
        private String b(GnssNavigationMessage msg)
        {
            StringBuilder sb = new StringBuilder();
            byte[] data = msg.getData();
            int counter = 0;
            for ( byte byt : data )
            {
                String bin = String.format("%8s", Integer.toBinaryString(byt & 0xff)).replace(' ', '0');
                if ( counter % 4 == 0 )
                    bin = bin.substring(2, 8);
                sb.append(bin);
                ++counter;
            }
            return sb.toString();
        }
        
        /**
         * Word type 0: characters 96-107 give a 12-bit week in i and characters 108-127 a 20-bit
         * value in j.
         */
        private void b(String bits)
        {
            i = Integer.parseInt(bits.substring(96, 108), 2);
            j = Long.parseLong(bits.substring(108, 128), 2);
        }
        
        /**
         * True when h reads 0, 1, 2 and so on in order, including when h is empty; false when h is
         * null or any entry differs from its position.
         */
        private boolean b()
        {
            boolean flag = true;
            if ( null == h )
                return false;
            for ( int i = 0; i < h.size(); ++i )
                if ( h.get(i) != i )
                {
                    flag = false;
                    break;
                }
            return flag;
        }
        
        /**
         * Returns "" until c is set. Otherwise it returns o.a, a bar, then all slots joined by
         * commas: o.a = 0 with slots "1,2" and "3" gives "0|1,2,3". Galileo sessions run d() first
         * so that o is current. Returning a line sets b, so the next message resets the session.
         */
        private String c()
        {
            StringBuilder sb = new StringBuilder();
            if ( !c )
                return sb.toString();
            if ( f == GnssNavigationMessage.TYPE_GAL_I )
                d();
            sb.append(o.a);
            sb.append('|');
            boolean init = true;
            for ( int i = 0; i < g.size(); ++i )
            {
                if ( init )
                    init = false;
                else
                    sb.append(',');
                sb.append(g.get(i));
            }
            b = true;
            return sb.toString();
        }
        
        /**
         * Word type 1: characters 16-29 are read as a 14-bit count, multiplied by 60 and stored in
         * k.
         */
        private void c(String bits)
        {
            k = Long.parseLong(bits.substring(16, 30), 2) * 60.;
        }
        
        /**
         * Moves week i by one when the k time lies more than half a week (302400 s) before or
         * after the j time, then builds o from i and clockRefTime. For example, j=604000 and k=100 give
         * dt=-603900, so i rises by 1.
         */
        private void d()
        {
            b clockTime = a(i, j);
            b toe = a(i, k);
            double dt = toe.a - clockTime.a + toe.b - clockTime.b;
            if ( dt > 302400. )
                i -= 1;
            else if ( dt < -302400. )
                i += 1;
            o = a(i, clockRefTime);
            n = i + 1024;
        }
        
        /**
         * Word type 4: characters 54-67 are read as a 14-bit count, multiplied by 60 and stored in
         * clockRefTime.
         */
        private void d(String bits)
        {
            clockRefTime = Long.parseLong(bits.substring(54, 68), 2) * 60L;
        }
        
        /**
         * Reads m from characters 42-45 of the trimmed D2 bit string, which gives a value from 0
         * to 15.
         */
        private void e(String bits)
        {
            m = Integer.parseInt(bits.substring(42, 46), 2);
        }
    }
    
    /**
     * Time value: a holds whole seconds counted from day 0 of a(double[]) and b holds the
     * fraction.
     */
    private class b
    {
        int a;
        double b;
        
        public b()
        {
            a = 0;
            b = 0.0;
        }
    }
}
