/*
 * Marks the purchase tied to a program stream as finished, through a lazily created singleton.
 */
package by.soldalio.mobiletrainer.service.program;

import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.service.data.DbServiceManager;

public class BuyService {
    private static BuyService instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized BuyService getInstance() {
        if(instance==null) instance=new BuyService();
        return instance;
    }

    public void finishBuyByStreamId(String streamId) {
        by.soldalio.mobiletrainer.service.data.BuyService buyRepository=DbServiceManager.getInstance().getService(by.soldalio.mobiletrainer.service.data.BuyService.class);
        Buy buy = buyRepository.readByProgramStreamId(streamId);
        // An unknown stream id leaves the repository untouched instead of failing.
        if(buy!=null) {
            buy.setState(Buy.State.FINISH);
            buyRepository.save(buy);
        }
    }
}
