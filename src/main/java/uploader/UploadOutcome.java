package uploader;

import com.oblatia.framework.imageuploader.result.ImageUploaderResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a batch upload: whether it succeeded, a code and message on failure, and the
 * results of the files that went up and of those that did not.
 */
public class UploadOutcome {
    private boolean success;
    private String code;
    private String message;
    private List<ImageUploaderResult> successList = new ArrayList<>();
    private List<ImageUploaderResult> failList = new ArrayList<>();

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** The results of the files that went up; never null. */
    public List<ImageUploaderResult> getSuccessList() {
        return successList;
    }

    public void setSuccessResults(List<ImageUploaderResult> results) {
        this.successList = results == null ? new ArrayList<>() : results;
    }

    /** The results of the files that did not go up; never null. */
    public List<ImageUploaderResult> getFailList() {
        return failList;
    }

    public void setFailResults(List<ImageUploaderResult> results) {
        this.failList = results == null ? new ArrayList<>() : results;
    }
}
