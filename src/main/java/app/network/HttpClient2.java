package app.network;

import java.util.HashMap;

/**
 * 涵盖其他类型的请求方式
 */
public interface HttpClient2 {

    /**
     * Plain GET that returns the body as text.
     */
    String getString(String url);

    /**
     * @param headers 设置请求头
     * @param params  设置请求参数
     * @param url     请求地址
     * @param asJson  是否以json格式请求
     * @return 网络请求结果
     */
    String postForm(HashMap<String, String> headers, HashMap<String, String> params, String url, boolean asJson);

    /**
     * Binary counterpart of getString, for response bodies that are not text.
     */
    byte[] getBytes2(String url);

    /**
     * @param files  设置上传的附件内容，key为表单字段名称
     * @param url    请求地址
     * @param fields 设置上传文件附带参数
     * @return 网络请求结果
     */
    String postMultipart(HashMap<String, byte[]> files, String url, HashMap<String, String> fields);//form-data


}
