/*
 * Queries and maintains purchase records (Buy) by user token, unique id, purchase id or program
 * stream id, on top of the generic operations of BaseService. A static field caches one Buy for
 * the "buy.timer" id and is shared by every instance. readById returns the cached value when it is
 * set, and save clears it whenever a timer purchase is written. Saving first removes the stored
 * rows with the same unique id. closeNotStarting also clears the unique id kept in Settings.
 */
package by.soldalio.mobiletrainer.service.data;

import by.soldalio.mobiletrainer.dao.db.BuyDao;
import by.soldalio.mobiletrainer.dao.db.DaoSession;
import by.soldalio.mobiletrainer.dao.model.Buy;
import by.soldalio.mobiletrainer.model.Settings;

import org.greenrobot.greendao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

public class BuyService extends BaseService<Buy> {
	
	/**
	 * Cached Buy for the "buy.timer" id. It is static, so one value serves every BuyService
	 * instance.
	 */
	protected static Buy timer = null;
  protected static void setTimer(Buy value){
      timer = value;
  }

	protected BuyService(DaoSession session) {
		super(session);
	}
	
	@Override
	protected AbstractDao<Buy, Long> getDaoObject(DaoSession session) {
		return session.getBuyDao();
	}
	
	public List<Buy> readByUserId(String userToken) {
		return getDaoObject(getSession()).queryBuilder().where(
				BuyDao.Properties.userToken.in(new Object[]{userToken})).list();
	}

    /**
     * Returns the first row in query order, or null when none match.
     */
    public Buy readByUniqueId(String uniqueId) {
        List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
                BuyDao.Properties.buyUniqueId.in(new Object[]{uniqueId})).list();
        return buys == null || buys.isEmpty() ? null : buys.get(0);
    }

    public List<Buy> readAllById(String buyId) {
        return getDaoObject(getSession()).queryBuilder().where(
                BuyDao.Properties.buyId.in(new Object[]{buyId})).list();
    }

	/**
	 * The cache is consulted only for "buy.timer". Any other id, or a timer id while the cache is
	 * empty, is queried, and the first row is returned, or null when no row matches. A null buyId
	 * throws because equals is called on it.
	 */
	public Buy readById(String buyId) {
        Buy buyInfo;

        if (buyId.equals("buy.timer") && timer != null) {
            buyInfo = timer;
        } else {
            List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
                    BuyDao.Properties.buyId.in(new Object[]{buyId})).list();

            if (buys != null && !buys.isEmpty()) {
                if (buyId.equals("buy.timer") && timer != null) {
                    setTimer(buys.get(0));
                }
                buyInfo = buys.get(0);
            } else {
                buyInfo = null;
            }
        }

        return buyInfo;

	}

    public Buy readByProgramStreamId(String programStreamId) {
        List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
                BuyDao.Properties.programStreamId.in(new Object[]{programStreamId})).list();

        return buys == null || buys.isEmpty() ? null : buys.get(0);

    }
	
	/**
	 * Returns the first row in query order whose state is ACTIVE or TASTE. For example, rows
	 * FINISH, TASTE, ACTIVE yield the TASTE row. Returns null when none match.
	 */
	public Buy readActiveById(String buyId) {
		List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
				BuyDao.Properties.buyId.in(new Object[]{buyId})).list();

        if( buys == null || buys.isEmpty() ) {
        	return null;
        }
        
        for(Buy buy : buys) {
        	if( buy.getState() == Buy.State.ACTIVE ) {
        		return buy;
        	} else if( buy.getState() == Buy.State.TASTE ) {
        		return buy;
        	}
        }
                
		return null;
	}

    public List<Buy> readActiveBuy( String userToken ) {
        List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
                BuyDao.Properties.userToken.in(new Object[]{userToken})).list();

        List<Buy> activeBuys = new ArrayList<>();

        for(Buy buy : buys) {
            // && binds tighter than ||, so a row is kept in two cases. The first is a non-null
            // stream id with state ACTIVE, or TASTE with a non-empty stream id. The second is
            // purchase id "buy.timer" with any state except FINISH_TASTE, whatever its stream id.
            if ((buy.getProgramStreamId() != null && (buy.getState() == Buy.State.ACTIVE || (buy.getState() == Buy.State.TASTE && !buy.getProgramStreamId().isEmpty()))) || buy.getBuyId().equals("buy.timer") && buy.getState() != Buy.State.FINISH_TASTE) {
                activeBuys.add(buy);
            }
        }

        return activeBuys;
    }

    public List<Buy> readNotUsedByBuyId(String buyId) {
        List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
                BuyDao.Properties.buyId.in(new Object[]{buyId})).list();

        List<Buy> activeBuys = new ArrayList<>();

        for(Buy buy : buys) {
            // Keeps ACTIVE rows whose program stream id is the empty string.
            if( buy.getState() == Buy.State.ACTIVE && buy.getProgramStreamId().isEmpty() ) {
                activeBuys.add(buy);
            }
        }

        return activeBuys;
    }
	
	public Buy readNotFinished(String buyId) {
		List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
				BuyDao.Properties.buyId.in(new Object[]{buyId})).list();
        
        if( buys == null || buys.isEmpty() ) {
        	return null;
        }
        
        for(Buy buy : buys) {
        	// Any state other than FINISH qualifies, so TASTE and FINISH_TASTE rows are returned
        	// too.
        	if( buy.getState() != Buy.State.FINISH ) {
        		return buy;
        	}
        }
        
		return null;
	}
  /**
   * All existing rows sharing the new Buy's unique id are deleted in one transaction before the
   * insert, so the insert replaces them rather than adding beside them. Saving a timer purchase
   * also empties the static cache, so the next read fetches it again.
   */
  @Override
  public void save( Buy buy ) {
      List<Buy> oldBuyList = getDaoObject(getSession()).queryBuilder().where(
          BuyDao.Properties.buyUniqueId.in(new Object[]{buy.getBuyUniqueId()})).list();


      if( !oldBuyList.isEmpty() ) {
          super.deleteAll(oldBuyList);
      }
      if( buy.getBuyId().equals("buy.timer") ){
          setTimer(null);
      }

      super.save(buy);

  }
  /**
   * Deletes TASTE rows that have no program stream id. Then it deletes the Buy whose unique id is
   * remembered in Settings and blanks that setting, so a later call skips that lookup.
   */
  public void closeNotStarting() {

    List<Buy> buys = getDaoObject(getSession()).queryBuilder().where(
        BuyDao.Properties.stateStr.in(new Object[]{Buy.State.TASTE.toString()}),
        BuyDao.Properties.programStreamId.isNull()).list();

    deleteAll(buys);

    Settings settings = Settings.getInstance();

    if( !settings.getUniqueBuyId().isEmpty() ) {
      Buy currentBuy = readByUniqueId(settings.getUniqueBuyId());
      if( currentBuy != null ) {
        delete(currentBuy);
      }
      settings.setUniqueBuyId("");
    }

  }
}
