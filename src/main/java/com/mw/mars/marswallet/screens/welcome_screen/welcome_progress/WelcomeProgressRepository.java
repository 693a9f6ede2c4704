/*
 * Repository contract for the progress screen. It exposes Rx subjects for sync progress,
 * connection errors and node lifecycle events. It also controls node start, stop and data reset.
 * It restores a wallet from words or from a file, each restore returning a Status.
 */
package com.mw.mars.marswallet.screens.welcome_screen.welcome_progress;

import com.mw.mars.marswallet.base_screen.MvpRepository;
import com.mw.mars.marswallet.core.entities.OnSyncProgressData;
import com.mw.mars.marswallet.core.helpers.NodeConnectionError;
import com.mw.mars.marswallet.core.helpers.Status;

import io.reactivex.subjects.Subject;

import java.io.File;

public interface WelcomeProgressRepository extends MvpRepository{

    public Subject<OnSyncProgressData> syncProgressSubject() ;
    public Subject<OnSyncProgressData> syncProgressUpdateSubject() ;
    public Subject<NodeConnectionError> nodeConnectionErrorSubject( ) ;
    public Subject<Object> nodeStoppedSubject() ;
    public Subject<Object> failedNodeStartSubject() ;
    public Subject<Object> nodeThreadFinishedSubject( );

    public File getWalletFile() ;
    public void stopNode() ;
    public void startNode();
    public void resetNodeData();
    /**
     * words is one string; the progress consumers pass the word list joined with ";", each word
     * followed by it, or null when there is no list.
     */
    public Status restoreWallet( String walletName,  String words) ;
    public Status restoreWalletFile(String walletName,  String filePath,  File file) ;



}
