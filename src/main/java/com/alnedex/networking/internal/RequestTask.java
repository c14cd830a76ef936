/*
 * Executes one queued network request on a worker thread and routes its outcome to the request's
 * delivery methods or, for any failure, to the main-thread executor. Sequence number and priority
 * are copied from the request at construction, and the executor's comparator reads these copies,
 * so later changes on the request do not reorder a queued task. run picks the simple, download or
 * upload call by request type, then checks for a missing response, status codes of 400 and above,
 * and parse failures, reporting each as an ANError.
 */
package com.alnedex.networking.internal;

import com.alnedex.networking.common.ANRequest;
import com.alnedex.networking.common.ANResponse;
import com.alnedex.networking.common.Priority;
import com.alnedex.networking.common.ResponseType;
import com.alnedex.networking.core.Core;
import com.alnedex.networking.error.ANError;
import com.alnedex.networking.utils.ErrorUtils;
import com.alnedex.networking.utils.ResponseCloser;

import okhttp3.Response;

public class RequestTask implements Runnable {

    public final ANRequest request;
    public final int sequenceNumber;
    private final Priority priority;

    public RequestTask(ANRequest request) {
        this.request = request;
        this.sequenceNumber = request.getSequenceNumber();
        this.priority = request.getPriority();
    }

    public Priority getPriority() {
        return priority;
    }

    @Override
    public void run() {

        // Stays true until the switch finishes; a request type other than simple, download or upload does nothing
        // but toggle this flag.
        request.setRunning(true);

        switch (request.getRequestType()) {

            case ANRequest.SIMPLE:
                Response response = null;
                try {
                    response = InternalNetworking.performSimpleRequest(request);
                    if (response == null) {
                        deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError()));
                    } else if (request.getResponseAs() == ResponseType.OK_HTTP_RESPONSE) {
                        request.deliverOkHttpResponse(response);
                    } else {
                        // Codes of 400 and above become an error carrying that code, such as 404;
                        // lower codes such as 200 or 304 go on to parsing.
                        if (response.code() >= 400) {
                            deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError(response), request, response.code()));
                        } else {
                            ANResponse anResponse = request.parseResponse(response);
                            if (anResponse.isSuccess()) {
                                // Parsing can still fail on a 2xx body; only a successful parse
                                // gets the raw response attached and delivered.
                                anResponse.setOkHttpResponse(response);
                                request.deliverResponse(anResponse);
                            } else {
                                deliverErrorOnMainThread(request, anResponse.getError());
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception from the call, the parse or the delivery inside the try is
                    // wrapped into an ANError.
                    deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError(ex)));
                } finally {
                    // Runs on every path, including errors and the raw-response case, and response
                    // may still be null here.
                    ResponseCloser.close(response, request);
                }
                break;

            case ANRequest.DOWNLOAD:
                try {
                    Response resp = InternalNetworking.performDownloadRequest(request);
                    if (resp == null) {
                        deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError()));
                    } else {
                        if (resp.code() >= 400) {
                            deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError(resp), request, resp.code()));
                        } else {
                            // Download has no parse step and no raw-response mode: a status below
                            // 400 only marks the download complete.
                            request.updateDownloadCompletion();
                        }
                    }
                } catch (Exception ex) {
                    deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError(ex)));
                }
                break;

            case ANRequest.UPLOAD:
                Response resp = null;
                try {
                    // Upload goes through the same checks in the same order as the simple case.
                    resp = InternalNetworking.performUploadRequest(request);
                    if (resp == null) {
                        deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError()));
                    } else if (request.getResponseAs() == ResponseType.OK_HTTP_RESPONSE) {
                        request.deliverOkHttpResponse(resp);
                    } else {
                        if (resp.code() >= 400) {
                            deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError(resp), request, resp.code()));
                        } else {
                            ANResponse anResponse = request.parseResponse(resp);
                            if (anResponse.isSuccess()) {
                                anResponse.setOkHttpResponse(resp);
                                request.deliverResponse(anResponse);
                            } else {
                                deliverErrorOnMainThread(request, anResponse.getError());
                            }
                        }
                    }
                } catch (Exception ex) {
                    deliverErrorOnMainThread(request, ErrorUtils.processError(new ANError(ex)));
                } finally {
                    ResponseCloser.close(resp, request);
                }
                break;
        }
        // Cleared as soon as the switch ends, which can be before a posted error callback has run
        // on the main thread.
        request.setRunning(false);
    }

    /**
     * Posts deliverError followed by finish to the main-thread executor, so both run there in that
     * order; success paths instead call the request's delivery methods directly from this worker
     * thread.
     */
    private void deliverErrorOnMainThread(final ANRequest request, final ANError error) {
        Core.getInstance().getExecutorSupplier().forMainThreadTasks()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverError(error);
                        request.finish();
                    }
                });
    }
}
