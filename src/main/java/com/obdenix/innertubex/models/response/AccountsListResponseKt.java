/*
 * Converts page and popup account items into AccountsListResponse.Account values, with one
 * overload per item type doing identical steps. Each conversion reads the item's service endpoint
 * and scans its supported tokens three separate times to pick a sign-in URL, a page id and a
 * datasync id. It then takes the name, byline, handle and photo from runs and thumbnails. Each
 * optional field read is checked for null, so a missing piece yields null, except the name, which
 * falls back to an empty string. The public access$ methods only forward to the private
 * converters.
 */
package com.obdenix.innertubex.models.response;

import L6.m_2;

import com.obdenix.innertubex.models.Run;
import com.obdenix.innertubex.models.Runs;
import com.obdenix.innertubex.models.Thumbnail;
import com.obdenix.innertubex.models.Thumbnails;

import java.util.Iterator;
import java.util.List;

public final class AccountsListResponseKt {
    /**
     * A public forwarder to the private PageAccountItem converter, so code outside this class can
     * call it; it adds no logic of its own.
     */
    public static final AccountsListResponse.Account access$toAccount(PageAccountItem item) {
        return toAccount(item);
    }

    /**
     * Builds an Account from a page item. Example: supported tokens [a token with a sign-in URL u,
     * a token with a page id p] give signinUrl u, pageId p and datasyncIdToken null, because no
     * token carries a datasync id.
     */
    private static final AccountsListResponse.Account toAccount(
        PageAccountItem item
    ) {
        SelectActiveIdentityEndpoint selectActiveIdentityEndpoint;
        String signinUrl;
        String pageId;
        String datasyncIdToken;
        // A missing service endpoint leaves the selector null, which makes all three token scans
        // below yield null.
        AccountItemServiceEndpoint serviceEndpoint = item.getServiceEndpoint();
        if (serviceEndpoint != null) {
            selectActiveIdentityEndpoint = serviceEndpoint.getSelectActiveIdentityEndpoint();
        } else {
            selectActiveIdentityEndpoint = null;
        }
        // First non-null sign-in URL among the supported tokens
        Iterable signinTokens = selectActiveIdentityEndpoint != null ? selectActiveIdentityEndpoint.getSupportedTokens() : null;
        // No token list means no sign-in URL; an empty list reaches the same null through the
        // hasNext check below.
        if (signinTokens == null) {
            signinUrl = null;
        } else {
            Iterator iterator = signinTokens.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    signinUrl = null;
                    break;
                }
                // Tokens without a sign-in sub-token, or whose URL is null, are skipped; the first
                // real URL wins and any later ones are ignored.
                AccountSigninToken accountSigninToken = ((SupportedToken) iterator.next()).getAccountSigninToken();
                String value = accountSigninToken != null ? accountSigninToken.getSigninUrl() : null;
                if (value != null) {
                    signinUrl = value;
                    break;
                }
            }
        }
        // First non-null page id among the supported tokens
        Iterable pageIdTokens = selectActiveIdentityEndpoint != null ? selectActiveIdentityEndpoint.getSupportedTokens() : null;
        // The list is fetched again for each scan, so the page id can come from a different token
        // than the sign-in URL.
        if (pageIdTokens == null) {
            pageId = null;
        } else {
            Iterator iterator = pageIdTokens.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    pageId = null;
                    break;
                }
                // A token without a page id sub-token, or with a null id, does not stop the loop;
                // the scan moves on to the next token.
                PageIdToken pageIdToken = ((SupportedToken) iterator.next()).getPageIdToken();
                String value = pageIdToken != null ? pageIdToken.getPageId() : null;
                if (value != null) {
                    pageId = value;
                    break;
                }
            }
        }
        // First non-null datasync id among the supported tokens
        Iterable datasyncTokens = selectActiveIdentityEndpoint != null ? selectActiveIdentityEndpoint.getSupportedTokens() : null;
        // When the endpoint or its token list is absent, the datasync id stays null, just like the
        // other two scans.
        if (datasyncTokens == null) {
            datasyncIdToken = null;
        } else {
            Iterator iterator = datasyncTokens.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    datasyncIdToken = null;
                    break;
                }
                // The same first-match rule applies: the datasync id is the first non-null one,
                // taken from whichever token holds it.
                DatasyncIdToken datasyncToken = ((SupportedToken) iterator.next()).getDatasyncIdToken();
                String value = datasyncToken != null ? datasyncToken.getDatasyncIdToken() : null;
                if (value != null) {
                    datasyncIdToken = value;
                    break;
                }
            }
        }
        Runs accountName = item.getAccountName();
        List<Run> nameRuns = accountName != null ? accountName.getRuns() : null;
        // Only the text of the run that m_2.A0 returns is used for the name.
        Run nameRun = nameRuns != null ? (Run) m_2.A0(nameRuns) : null;
        String nameText = nameRun != null ? nameRun.getText() : null;
        // The name is the only field given a default: null text becomes an empty string, so
        // Account always receives a non-null name from this method.
        String name = nameText == null ? "" : nameText;
        Runs accountByline = item.getAccountByline();
        List<Run> emailRuns = accountByline != null ? accountByline.getRuns() : null;
        Run emailRun = emailRuns != null ? (Run) m_2.A0(emailRuns) : null;
        // Email, handle and thumbnail stay null when absent; no default is substituted for them.
        String email = emailRun != null ? emailRun.getText() : null;
        Runs channelHandleRuns = item.getChannelHandle();
        List<Run> handleRuns = channelHandleRuns != null ? channelHandleRuns.getRuns() : null;
        Run handleRun = handleRuns != null ? (Run) m_2.A0(handleRuns) : null;
        String channelHandle = handleRun != null ? handleRun.getText() : null;
        Thumbnails accountPhoto = item.getAccountPhoto();
        List<Thumbnail> thumbnails = accountPhoto != null ? accountPhoto.getThumbnails() : null;
        // The photo is picked with m_2.I0, a different selector than the one used for the text
        // runs, and only its URL is kept.
        Thumbnail photo = thumbnails != null ? (Thumbnail) m_2.I0(thumbnails) : null;
        String thumbnail = photo != null ? photo.getUrl() : null;
        // A primitive flag read directly from the item, so it has no null case.
        boolean selected = item.isSelected();
        // The argument order must match the Account constructor: name, email, handle, thumbnail,
        // selected flag, then the three token values in scan order.
        return new AccountsListResponse.Account(name, email, channelHandle, thumbnail, selected, signinUrl, pageId, datasyncIdToken);
    }

    /**
     * A public forwarder to the private PopupAccountItem converter; like the page variant, it only
     * delegates.
     */
    public static final AccountsListResponse.Account access$toAccount(PopupAccountItem item) {
        return toAccount(item);
    }

    /**
     * The same conversion as the PageAccountItem overload, step for step, but reading a
     * PopupAccountItem; a change to one normally needs the same change in the other to keep both
     * account sources consistent.
     */
    private static final AccountsListResponse.Account toAccount(
        PopupAccountItem item
    ) {
        SelectActiveIdentityEndpoint selectActiveIdentityEndpoint;
        String signinUrl;
        String pageId;
        String datasyncIdToken;
        // The popup item exposes the same endpoint shape, so the null endpoint case again leads
        // all three scans to null.
        AccountItemServiceEndpoint serviceEndpoint = item.getServiceEndpoint();
        if (serviceEndpoint != null) {
            selectActiveIdentityEndpoint = serviceEndpoint.getSelectActiveIdentityEndpoint();
        } else {
            selectActiveIdentityEndpoint = null;
        }
        // First non-null sign-in URL among the supported tokens
        Iterable signinTokens = selectActiveIdentityEndpoint != null ? selectActiveIdentityEndpoint.getSupportedTokens() : null;
        if (signinTokens == null) {
            signinUrl = null;
        } else {
            Iterator iterator = signinTokens.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    signinUrl = null;
                    break;
                }
                // The first token with a non-null sign-in URL decides the result; an empty or
                // absent list gives null.
                AccountSigninToken accountSigninToken = ((SupportedToken) iterator.next()).getAccountSigninToken();
                String value = accountSigninToken != null ? accountSigninToken.getSigninUrl() : null;
                if (value != null) {
                    signinUrl = value;
                    break;
                }
            }
        }
        // First non-null page id among the supported tokens
        Iterable pageIdTokens = selectActiveIdentityEndpoint != null ? selectActiveIdentityEndpoint.getSupportedTokens() : null;
        if (pageIdTokens == null) {
            pageId = null;
        } else {
            Iterator iterator = pageIdTokens.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    pageId = null;
                    break;
                }
                // Page id lookup, independent of the sign-in scan, with the same
                // skip-and-first-match behavior.
                PageIdToken pageIdToken = ((SupportedToken) iterator.next()).getPageIdToken();
                String value = pageIdToken != null ? pageIdToken.getPageId() : null;
                if (value != null) {
                    pageId = value;
                    break;
                }
            }
        }
        // First non-null datasync id among the supported tokens
        Iterable datasyncTokens = selectActiveIdentityEndpoint != null ? selectActiveIdentityEndpoint.getSupportedTokens() : null;
        if (datasyncTokens == null) {
            datasyncIdToken = null;
        } else {
            Iterator iterator = datasyncTokens.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    datasyncIdToken = null;
                    break;
                }
                // Datasync lookup, again stopping at the first token that has a non-null id.
                DatasyncIdToken datasyncToken = ((SupportedToken) iterator.next()).getDatasyncIdToken();
                String value = datasyncToken != null ? datasyncToken.getDatasyncIdToken() : null;
                if (value != null) {
                    datasyncIdToken = value;
                    break;
                }
            }
        }
        Runs accountName = item.getAccountName();
        List<Run> nameRuns = accountName != null ? accountName.getRuns() : null;
        Run nameRun = nameRuns != null ? (Run) m_2.A0(nameRuns) : null;
        String nameText = nameRun != null ? nameRun.getText() : null;
        // An empty-string fallback keeps the name non-null here too, matching the page overload.
        String name = nameText == null ? "" : nameText;
        Runs accountByline = item.getAccountByline();
        List<Run> emailRuns = accountByline != null ? accountByline.getRuns() : null;
        Run emailRun = emailRuns != null ? (Run) m_2.A0(emailRuns) : null;
        String email = emailRun != null ? emailRun.getText() : null;
        Runs channelHandleRuns = item.getChannelHandle();
        List<Run> handleRuns = channelHandleRuns != null ? channelHandleRuns.getRuns() : null;
        Run handleRun = handleRuns != null ? (Run) m_2.A0(handleRuns) : null;
        String channelHandle = handleRun != null ? handleRun.getText() : null;
        Thumbnails accountPhoto = item.getAccountPhoto();
        List<Thumbnail> thumbnails = accountPhoto != null ? accountPhoto.getThumbnails() : null;
        // The photo URL comes from the thumbnail chosen by m_2.I0, and the name, byline and handle
        // come from the runs chosen by m_2.A0, as in the page overload.
        Thumbnail photo = thumbnails != null ? (Thumbnail) m_2.I0(thumbnails) : null;
        String thumbnail = photo != null ? photo.getUrl() : null;
        boolean selected = item.isSelected();
        // The fields go to the constructor in the same order as the page overload, so both item
        // types produce equal Accounts for equal data.
        return new AccountsListResponse.Account(name, email, channelHandle, thumbnail, selected, signinUrl, pageId, datasyncIdToken);
    }
}
