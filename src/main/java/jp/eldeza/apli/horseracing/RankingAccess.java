/*
 * Sends form-encoded POST requests to a ranking server and turns its replies into display lines.
 * sendGameData and getRanking each build a body whose doing field is SET or GET, and both pass it
 * to send. send makes one connection per call and returns the whole response body as a single
 * string. No state is kept between calls.
 */
package jp.eldeza.apli.horseracing;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class RankingAccess {
    public static String sendGameData(String appliKey, String userName, int winAmount, int playCount, String version) throws Exception {
        // Only the user name is URL-encoded. String.valueOf turns a null name into "null" before
        // encoding.
        return send("apliKey=" + appliKey + "&doing=SET&name=" + URLEncoder.encode(String.valueOf(userName), "UTF-8") + "&score=" + winAmount + "&count=" + playCount + "&vername=" + version);
    }

    public static ArrayList<String> getRanking(String appliKey) throws Exception {
        ArrayList<String> rankingList = new ArrayList<>();
        // The first entry is a padded back label, so rank entries start at index 1.
        rankingList.add("\n\n" + "　戻　る　" + "\n\n");

        String rankingData = send("apliKey=" + appliKey + "&doing=GET");

        // An empty reply returns null rather than a list holding only the back label.
        if ("".equals(rankingData)) {
            return null;
        }

        // Records are separated by ';', fields by ':' (name, amount, play count)
        String[] recordArray = rankingData.split(";");
        for (int i = 0; i < recordArray.length; i++) {
            String record = recordArray[i];
            String[] dataArray = record.split(":");
            rankingList.add((i + 1) + "位　" + dataArray[0] + "　" + dataArray[1] + "円　" + dataArray[2] + "ゲームプレイ");
        }

        return rankingList;
    }

    private static String send(String sendString) throws Exception {
        HttpURLConnection urlConn = null;
        String result = new String();

        try {
            URL url = new URL(System.getProperty("ranking.url", "http://ranking-server.example/ranking"));
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod("POST");
            urlConn.setConnectTimeout(3000);
            urlConn.setReadTimeout(60000);
            urlConn.setRequestProperty("User-Agent", "Horse Racing Client");
            urlConn.connect();
            PrintWriter out = new PrintWriter(urlConn.getOutputStream());
            out.print(sendString);
            // Closing the writer flushes the body before the response is read.
            out.close();

            String line;
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"));
            while ((line = in.readLine()) != null) {
                // readLine strips line breaks, so a multi-line reply is joined with no separators.
                result += line;
            }
            in.close();
            urlConn.disconnect();
            return result;
        }
        catch (Exception e) {
            if (urlConn != null) {
                try {
                    urlConn.disconnect();
                }
                catch (Exception e1) {
                }
            }
            // Any failure, including the 3-second connect timeout or 60-second read timeout, is
            // rethrown wrapped after disconnecting.
            throw new Exception(e);
        }
    }
}
