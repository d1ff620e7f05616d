package com.privonex.health.hp.managers.internet;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.privonex.health.hp.managers.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipartRequest extends Request<String> {

    private static final String STRING_PART_NAME = "token";
    private static final String FILE_PART_NAME = "attachment";

    private final Response.Listener<String> mListener;
    private final File mFilePart;
    private final String mStringPart;
    private MultipartEntity entity = new MultipartEntity();

    public MultipartRequest(String url, Response.ErrorListener errorListener,
                            Response.Listener<String> listener, File file,
                            String stringPart) {
        super(Method.POST, url, errorListener);

        mListener = listener;
        mFilePart = file;
        mStringPart = stringPart;
        buildMultipartEntity();
    }

    private void buildMultipartEntity() {
        Log.v("LOG", "01Feb2016 mFilePart  " + mFilePart);
        entity.addPart(FILE_PART_NAME, new FileBody(mFilePart));
        try {
            entity.addPart(STRING_PART_NAME, new StringBody(mStringPart));
            entity.addPart("filename", new StringBody("myImage.png"));
            entity.addPart("mimeType", new StringBody("image/png"));
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e("UnsupportedEncodingException");
        }
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            entity.writeTo(new CountingOutputStream(bos, mFilePart.length(), new MultipartProgressListener() {
                @Override
                public void transferred(long transferred, int progress) {
                    Log.v("LOG", "02Feb2015 progress " + progress + " transfered " + transferred);

                }
            }));
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return getBytesArray(bos);
    }

    private byte[] getBytesArray(ByteArrayOutputStream bos) {
        try {
            return bos.toByteArray();
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            outOfMemoryError.printStackTrace();
            return getBytesArray(bos);
        }
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONObject jObj = new JSONObject(json);

            return Response.success(jObj.toString(),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

    public interface MultipartProgressListener {
        void transferred(long transferred, int progress);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final MultipartProgressListener progListener;
        private long transferred, fileLength;

        public CountingOutputStream(OutputStream out, long filelength,
                                    MultipartProgressListener listener) {
            super(out);
            fileLength = filelength;
            progListener = listener;
            transferred = 0;
        }

        public void write(byte[] buffer, int offset, int length) throws IOException {
            Log.v("LOG", "03Feb2016 off " + offset + " len " + length);
           /* This place can throw java.lang.OutOfMemoryError */
            try {
                out.write(buffer, offset, length);
            } catch (OutOfMemoryError e) {
          /* Calling Garbage Collector */
                System.gc();
          /* Adding a delay or pause to clear memory allocation. */
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e1) {
                    e.printStackTrace();
                }
                e.printStackTrace();
                out.write(buffer, offset, length);
            }
            if (progListener != null) {
                transferred += length;
                progListener.transferred(transferred, (int) (transferred * 100 / fileLength));
            }
        }


        public void write(int oneByte) throws IOException {
            out.write(oneByte);
            if (progListener != null) {
                transferred++;
                progListener.transferred(transferred, (int) (transferred * 100 / fileLength));
            }
        }


    }


}
