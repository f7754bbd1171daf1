/*
 * Base activity that builds a shared title bar and drives a Bluetooth LE session with one
 * peripheral through the blenativewrapper library. A subclass calls onConnect with a scanned
 * peripheral, and every library callback is turned into a MessageType message on mMessageHandler,
 * so onReceiveMessage handles all connection state on that handler's thread. Once the connection
 * completes, startCommunication queues the setup steps in BleCommunicationExecutor, which runs one
 * GATT operation at a time and reports each result to onBleCommunicationComplete. That method
 * either starts the next step or disconnects. A delayed IndicationWaitTimeout message acts as a 10
 * second inactivity timer, and the peripheral's reported time is answered once per connection by
 * writing the phone's clock back to it.
 */
package com.valredor.yundimember.blemanage;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valredor.util.SCLog;
import com.valredor.yundimember.R;
import com.valredor.yundimember.YunDiApplication;
import com.valredor.yundimember.activity.BaseActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Locale;

import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.BlePeripheralSettings;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.DiscoverPeripheral;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.ErrorCode;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.GattUUID;
import jp.co.omron.healthcare.samplelibs.ble.blenativewrapper.StateInfo;

public abstract class BondBleBaseActivity extends BaseActivity implements View.OnClickListener{
        /**
         * Tag used for the log line written when a setup step in onCreate throws.
         */
        private static final String TAG = "TitleActivity";
        
        private static String ACTION_PAIRING_REQUEST;
     
        static {
            if (19 > Build.VERSION.SDK_INT) {
                ACTION_PAIRING_REQUEST = BluetoothDevice.ACTION_PAIRING_REQUEST;
            } else {
                ACTION_PAIRING_REQUEST = actionPairingRequestStringFromKitkat();
            }
        }
        
        @TargetApi(Build.VERSION_CODES.KITKAT)
        private static String actionPairingRequestStringFromKitkat() {
            return BluetoothDevice.ACTION_PAIRING_REQUEST;
        }

	/**
	 * Registered for ACTION_PAIRING_REQUEST in addBleData and unregistered in removeBleData, so
	 * both calls must stay paired.
	 */
	private final BroadcastReceiver mPairingRequestReceiver  = new BroadcastReceiver() {
	    @Override
	    public void onReceive(final Context context, final Intent intent) {
	    }
	};
	
    /**
     * Only the final STATE_ON and STATE_OFF values are forwarded; transitional states are ignored.
     * Broadcasts for a receiver registered this way are delivered on the main thread, so onReceive
     * cannot run before addBleData has assigned mMessageHandler.
     */
    private final BroadcastReceiver mBluetoothStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final int state = intent.getExtras().getInt(BluetoothAdapter.EXTRA_STATE);
            if (state == BluetoothAdapter.STATE_ON) {
                // Bluetooth turned On.
               	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BluetoothOn.ordinal()));
	    } else if (state == BluetoothAdapter.STATE_OFF) {
                // Bluetooth turned Off.
           	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BluetoothOff.ordinal()));
            }
        }
    };
        
    /**
     * Title bar views are null until initWidgetTitle runs, so displayTitleLayout must not be
     * called before it.
     */
    protected View mActivityTopTitleLayout;
    protected Button mTopBackBtn;
    protected TextView mTopTitleTextView;
    protected Button mTopMenuBtn;
    
    /**
     * Set by onConnect, and destroyed and nulled by removeBleData. BondStateChanged and
     * IndicationWaitTimeout dereference it, so those messages must only follow onConnect.
     */
    private BlePeripheral mTargetPeripheral;
    
    /**
     * Starts false and changes only through BluetoothOn and BluetoothOff messages, so it reflects
     * only adapter changes seen while the receiver is registered.
     */
    private boolean mIsBluetoothOn;
    
    /**
     * Delay in milliseconds (10 seconds) before a posted IndicationWaitTimeout message is
     * delivered.
     */
    private static final int INDICATION_WAIT_TIME = 10000;
    
    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, which is the main
     * thread here because addBleData runs from onCreate.
     */
    private Handler mMessageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// addBleData comes before the steps, so onDestroy always finds its receivers and handler.
	// setContentView must come before initWidgetTitle, because initWidgetTitle looks up the title
	// views in that layout. An exception in any step is logged and skips the steps after it.
	addBleData();
	try {
	    setContentView();
	    initWidgetTitle();
	    setChangeTitleText();
	}catch (Exception e) {
	    SCLog.e(TAG, e == null ? "" : e.toString());
	}
    }
        
    /**
     * Must set a layout that contains the title bar ids used by initWidgetTitle; otherwise
     * findViewById returns null and the setOnClickListener calls throw, which onCreate catches and
     * logs, skipping setChangeTitleText.
     */
    protected abstract void setContentView() throws Exception;
    
    /**
     * initilize the title components  
     */
    protected void initWidgetTitle() {
	// Each lookup depends on the subclass layout including the shared title bar ids.
	mActivityTopTitleLayout = findViewById(R.id.rlly_activity_title);
	mTopBackBtn = (Button) findViewById(R.id.btn_activity_title_layout_back);
	mTopTitleTextView = (TextView) findViewById(R.id.tv_activity_title_layout_title);
	mTopMenuBtn = (Button) findViewById(R.id.btn_activity_title_layout_menu);	
	
	// This class only acts on the back button; a click on the menu button reaches the default
	// branch of onClick unless a subclass overrides it.
	mTopBackBtn.setOnClickListener(this);
	mTopMenuBtn.setOnClickListener(this);
    }

    /**
     * Called after initWidgetTitle, so implementations can use mTopTitleTextView and the buttons.
     */
    protected abstract void setChangeTitleText() throws Exception;

    /** 
     * Sets the visibility of the title bar and its buttons for the given layout type.
     */
    protected void displayTitleLayout(int type) {
	// 0 hides the whole bar; 1 shows only the title; 2 shows back and title; 3 shows title and
	// menu; 4 shows back and menu and leaves the title text view's visibility as it was. INVISIBLE
	// hides a button but keeps its space in the layout; other values change nothing.
	switch (type) {
	case 0:
	    mActivityTopTitleLayout.setVisibility(View.GONE);
	    break;
		
	case 1:
	    mActivityTopTitleLayout.setVisibility(View.VISIBLE);
	    mTopBackBtn.setVisibility(View.INVISIBLE);
	    mTopTitleTextView.setVisibility(View.VISIBLE);
	    mTopMenuBtn.setVisibility(View.INVISIBLE);
	    
	    break;
		
	case 2:    	
	    mActivityTopTitleLayout.setVisibility(View.VISIBLE);
	    mTopBackBtn.setVisibility(View.VISIBLE);
	    mTopTitleTextView.setVisibility(View.VISIBLE);
	    mTopMenuBtn.setVisibility(View.INVISIBLE);
	    
	    break;
		            
	case 3:    	
	    mActivityTopTitleLayout.setVisibility(View.VISIBLE);
	    mTopBackBtn.setVisibility(View.INVISIBLE);
	    mTopTitleTextView.setVisibility(View.VISIBLE);
	    mTopMenuBtn.setVisibility(View.VISIBLE);
	    
	    break;
	case 4:    	
	    mActivityTopTitleLayout.setVisibility(View.VISIBLE);
	    mTopBackBtn.setVisibility(View.VISIBLE);
	    
	    mActivityTopTitleLayout.setVisibility(View.VISIBLE);
	    mTopMenuBtn.setVisibility(View.VISIBLE);
	    
	    break;
		
	
	default:
	    break;	    
	} 
    }

    @Override
    public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.btn_activity_title_layout_back:
		    	// The activity is removed from the application's list before finish, and the
		    	// keyboard is hidden while the window still has focus.
		    	YunDiApplication.getInstance().removeActivity(this);
		    	hiddenKeyboart();
		    	finish();
		    	break;
	
			default:
			    break;
		}		
    }
    
        
    /**
     * Must run exactly once before removeBleData, because unregisterReceiver throws for a receiver
     * that was never registered. That is why onCreate calls it outside the try block.
     */
    private void addBleData()
    {
        registerReceiver(mBluetoothStateChangedReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(mPairingRequestReceiver, new IntentFilter(ACTION_PAIRING_REQUEST));
        
        mMessageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // All connection, state and timer messages funnel into the overridable
                // onReceiveMessage.
                onReceiveMessage(msg);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // The receivers, pending messages, peripheral and queue are released after the framework
        // teardown.
        removeBleData();
    }
    
    private void removeBleData(){
        // Receivers are unregistered first so no new Bluetooth on or off message can be posted
        // during teardown.
        unregisterReceiver(mPairingRequestReceiver);
        unregisterReceiver(mBluetoothStateChangedReceiver);
        
        // A null token removes every pending message and callback, including a scheduled
        // IndicationWaitTimeout that would otherwise call disconnect on a destroyed peripheral.
        mMessageHandler.removeCallbacksAndMessages(null);
        
        // Nulling each reference after release makes a repeated call skip the already released
        // objects.
        if (mTargetPeripheral != null) {
            mTargetPeripheral.destroy();
            mTargetPeripheral = null;
        }
        
        if (mBleCommunicationExecutor != null) {
            mBleCommunicationExecutor.clear();
            mBleCommunicationExecutor = null;
        }
    }
    
    /**
     * Create OMRON time data for writing to device.
     * 
     * @return the current time as a Current Time characteristic byte array.
     */
    private byte[] syncOmromTime() {
        // Create Calendar Data.

        final Calendar cal = Calendar.getInstance();
        // The 10-byte layout holds the year (2 bytes, low byte first), then month, day, hour,
        // minute, second, day of week, fractions of a second and an adjust-reason flag byte.
        final byte[] data = new byte[10];

        // Year UINT16 LITTLE
        data[0] = (byte) cal.get(Calendar.YEAR);
        // Shifting right by 8 and masking keeps the high byte, completing the little-endian year;
        // a year of 513 gives bytes 0x01 and 0x02.
        data[1] = (byte) (0xFF & (cal.get(Calendar.YEAR) >> 8));

        // Month UINT8 JANUARY=1
        data[2] = (byte) (cal.get(Calendar.MONTH) + 1);

        // Day UINT8 [1,31]
        data[3] = (byte) cal.get(Calendar.DAY_OF_MONTH);

        // Hour UINT8 [0,23]
        data[4] = (byte) cal.get(Calendar.HOUR_OF_DAY);

        // Minute UINT8 [0,59]
        data[5] = (byte) cal.get(Calendar.MINUTE);

        // Second UINT8 [0,59]
        data[6] = (byte) cal.get(Calendar.SECOND);

        // DayofWeek UINT8 MONDAY=1
        data[7] = (byte) (((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7) + 1);

        // Fractions256 UINT8 [0,255]
        data[8] = (byte) (cal.get(Calendar.MILLISECOND) * 256 / 1000);

        // AdjustReason UINT8 bit0:DayTime bit1:TimeZone
        data[9] = (byte) 0x01;

        final StringBuilder sb = new StringBuilder("");
        for (byte b : data) {
            sb.append(String.format(Locale.US, "%02x,", b));
        }

       // The array goes to the CTSDataRcv branch of onReceiveMessage, which sets it on the Current
       // Time characteristic and queues the write.
       return data;
    }
    
    /**
     * 
     * @param discoverPeripheral
     *            Peripheral object that discovered by scan
     */
    protected void onConnect(@NonNull final DiscoverPeripheral discoverPeripheral) {
        // The peripheral is created from the application context, so it does not hold a reference
        // to this activity.
        final BlePeripheral blePeripheral = new BlePeripheral(getApplicationContext(), discoverPeripheral);
       
        // Setup BlePeripheral Settings.
        {
            // Settings are passed as a Bundle keyed by the enum constant names. They turn on
            // bonding through createBond and up to 5 connection retries, and turn off the pairing
            // dialog helper and auto pairing.
            final Bundle parameter = new Bundle();
            parameter.putBoolean(BlePeripheralSettings.Key.AssistPairingDialog.name(), false);
            parameter.putBoolean(BlePeripheralSettings.Key.UseCreateBond.name(), true);
            parameter.putBoolean(BlePeripheralSettings.Key.EnableAutoPairing.name(), false);
            parameter.putString(BlePeripheralSettings.Key.AutoPairingPinCode.name(), "000000");
            parameter.putBoolean(BlePeripheralSettings.Key.EnableConnectRetry.name(), true);
            parameter.putInt(BlePeripheralSettings.Key.ConnectRetryCount.name(), 5);
            parameter.putLong(BlePeripheralSettings.Key.DiscoverServiceDelayTime.name(), 0);
            parameter.putBoolean(BlePeripheralSettings.Key.StableConnection.name(), false);
            parameter.putLong(BlePeripheralSettings.Key.StableConnectionWaitTime.name(), 1500);
            parameter.putBoolean(BlePeripheralSettings.Key.UseRemoveBond.name(), false);
            parameter.putBoolean(BlePeripheralSettings.Key.UseRefreshGatt.name(), false);
            blePeripheral.getSettings().setParameter(parameter);
        }

        // Connect to BlePeripheral.
        blePeripheral.connect(new BlePeripheral.ActionReceiver() {
            @Override
            public void didDisconnection(final @NonNull String address) {
            	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DidDisconnection.ordinal()));
            }

            @Override
            public void onCharacteristicChanged(final @NonNull String address, final @NonNull BluetoothGattCharacteristic characteristic) {
                // The changed characteristic's raw value goes along as msg.obj. Characteristics
                // with any other UUID are dropped.
                if (GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
	            mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BPMDataRcv.ordinal(),characteristic.getValue()));
                } else if (GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.WMDataRcv.ordinal(),characteristic.getValue()));
                } else if (GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BatteryDataRcv.ordinal(), characteristic.getValue()));
                } else if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.CTSDataRcv.ordinal(), characteristic.getValue()));
                }
            }
        }, new BlePeripheral.ConnectionListener() {
            @Override
            public void onComplete(final @NonNull String address, final ErrorCode errorCode) {
                // A null ErrorCode means the connection succeeded; otherwise the error code
                // travels with ConnectionFailed.
                if (errorCode == null) {
                	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.ConnectionCompleted.ordinal()));
                } else {
                	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.ConnectionFailed.ordinal(), errorCode));
                }
            }
        }, new StateInfo.StateMonitor() {
            @Override
            public void onConnectionStateChanged(final @NonNull StateInfo.ConnectionState connectionState) {
                // Nothing to do, because chenged connection state receive by onAclConnectionStateChanged and onGattConnectionStateChanged message.
            }

            @Override
            public void onAclConnectionStateChanged(final @NonNull StateInfo.AclConnectionState aclConnectionState) {
           	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.AclConnectionStateChanged.ordinal(), aclConnectionState));
            }

            @Override
            public void onGattConnectionStateChanged(final @NonNull StateInfo.GattConnectionState gattConnectionState) {
          	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.GattConnectionStateChanged.ordinal(), gattConnectionState));
            }

            @Override
            public void onDetailedStateChanged(final @NonNull StateInfo.DetailedState detailedState) {
            	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DetailedStateChanged.ordinal(), detailedState));
            }

            @Override
            public void onBondStateChanged(final @NonNull StateInfo.BondState bondState) {
            	mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BondStateChanged.ordinal(), bondState));
            }
        });
        
        // The executor's completion Handler is also created on the main thread, so results reach
        // onBleCommunicationComplete on the same thread as onReceiveMessage.
        mTargetPeripheral = blePeripheral;
        mBleCommunicationExecutor = new BleCommunicationExecutor(mTargetPeripheral, new Handler() {
	    @Override
	    public void handleMessage(final Message msg) {
	    	onBleCommunicationComplete(msg);
	    }
	});
	// Resetting the flag lets each new connection write the phone's clock to the device once.
	mIsCtsWritten = false;
    }
    
    /**
     * The reason argument is not read in this method's body. A failed disconnection posts no
     * message.
     */
    protected void disconnect(final @NonNull BlePeripheral blePeripheral, final @NonNull DisconnectReason reason) {
        // Disconnect from BlePeripheral.
        blePeripheral.disconnect(new BlePeripheral.DisconnectionListener() {
            @Override
            public void onComplete(final @NonNull String address, final ErrorCode errorCode) {
                if (errorCode == null) {
                    mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.DisconnectionCompleted.ordinal()));
                }
            }
        });
        // Timer and queue are cleared right away, without waiting for the disconnection callback,
        // so no queued operation starts on a closing link.
        stopIndicationWaitTimer();
        // clear only empties the queue; an operation already in flight still reports through
        // onBleCommunicationComplete.
        mBleCommunicationExecutor.clear();
    }
    
    /**
     * 
     * @param msg
     *            message to handle
     */
    protected void onReceiveMessage(final Message msg) {
        // How to get message type.
        final MessageType type = MessageType.values()[msg.what];
        
        switch(type) {
            case BluetoothOff:
                mIsBluetoothOn = false;
                break;
            case BluetoothOn:
                mIsBluetoothOn = true;
                break;
            case ConnectionCompleted:
                // Setup starts only after the library reports a completed connection, because
                // startCommunication looks up the peripheral's characteristics.
                startCommunication();
                break;
           
            case DisconnectionCompleted: //断开连接
                break;
            case ConnectionFailed:
                break;
            case DidDisconnection:
                // After a drop, the pending timeout and any queued operations would only target a
                // link that is gone.
                stopIndicationWaitTimer();
            	if (mBleCommunicationExecutor != null) {
                    mBleCommunicationExecutor.clear();
                }
                break;
                
                
                /* if update ui, please check whether the Activity is on top of background*/
            case DetailedStateChanged:
                if (mIsBluetoothOn) {
                    final StateInfo.DetailedState state = (StateInfo.DetailedState) msg.obj;

                }
                break;
            case BondStateChanged:
                {
                    final StateInfo.BondState state = (StateInfo.BondState) msg.obj;
                    {
                        // The wait timer starts only when the device bonds while a connection is
                        // up; a bond change without a connection is ignored.
                        if (mTargetPeripheral.getStateInfo().isConnected()) {
                            if (StateInfo.BondState.Bonded == state) {
                                startIndicationWaitTimer();
                            }
                        }
                    }
                }
                break;
            case AclConnectionStateChanged:
                {
                    final StateInfo.AclConnectionState state = (StateInfo.AclConnectionState) msg.obj;
                }
                break;
            case GattConnectionStateChanged:
                {
                    final StateInfo.GattConnectionState state = (StateInfo.GattConnectionState) msg.obj;
                }
                break;
            case BatteryDataRcv:
                {
                    // The battery level is the first byte of the value.
                    final byte batteryLevel = ((byte[]) msg.obj)[0];

                }
                break;
            case CTSDataRcv: {
                final byte[] ctsData = (byte[]) msg.obj;

                // The first two bytes hold the year low byte first. Bytes 0x01 and 0x02 read as
                // 0x0201 = 513 once the buffer is set to LITTLE_ENDIAN.
                final byte[] ctsYearByte = new byte[2];
                System.arraycopy(ctsData, 0, ctsYearByte, 0, 2);

                ByteBuffer ctsYearByteBuffer = ByteBuffer.wrap(ctsYearByte);
                ctsYearByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                final int ctsYear = (int)  ctsYearByteBuffer.getShort();
                // Casting a signed byte keeps values up to 127 unchanged, which covers the month,
                // day, hour, minute and second ranges. The data must be at least 10 bytes long, or
                // the reads throw.
                final int ctsMonth = (int) ctsData[2];
                final int ctsDay = (int) ctsData[3];
                final int ctsHour = (int) ctsData[4];
                final int ctsMinute = (int) ctsData[5];
                final int ctsSecond = (int) ctsData[6];
                final byte	reason = ctsData[9];
                final String date = String.format(Locale.US, "%1$04d-%2$02d-%3$02d %4$02d:%5$02d:%6$02d", ctsYear, ctsMonth, ctsDay, ctsHour, ctsMinute, ctsSecond);
                
                // mIsCtsWritten is set when the time write completes in
                // onBleCommunicationComplete, so later time notifications on this connection do
                // not queue another write.
                if(!mIsCtsWritten) {
                    final BluetoothGattCharacteristic characteristic = mTargetPeripheral.getCharacteristic
                      (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());

                    if (characteristic != null)
                    {
                	final byte[] currentTimeData = syncOmromTime();

                	characteristic.setValue(currentTimeData);
                
                	mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.WriteCharacteristic, characteristic));
                
                	// exec also refuses while an operation is running. In that case the running
                	// operation's completion calls exec and picks up this write from the queue.
                	if (!mBleCommunicationExecutor.isExecuting()) {
                	    mBleCommunicationExecutor.exec();
                	}
                    }
                }
            	break;
            }
            case BPMDataRcv: {
                // Each blood pressure measurement pushes the timeout back, so the link is dropped
                // 10 seconds after the last measurement.
                restartIndicationWaitTimer();
                }

                break;
            case WMDataRcv: {
                restartIndicationWaitTimer();
                }
                break;
            case IndicationWaitTimeout:
                // No measurement arrived within INDICATION_WAIT_TIME, so the link is closed.
                disconnect(mTargetPeripheral, DisconnectReason.IndicationWaitTimeout);
                break;
        }
    }

    /**
     * Queued order: battery notification, time notification, blood pressure and weight
     * indications, then the two feature reads. A characteristic the device lacks is skipped. Only
     * one exec call is made here, and each successful completion triggers the next. With nothing
     * queued, exec returns false and nothing happens.
     */
    private void startCommunication() {
        BluetoothGattCharacteristic characteristic = null;

        characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.BatteryLevelCharacteristic.getUuid());
        if (characteristic != null) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetNotification, characteristic));
        }

        characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid());
        if (characteristic != null) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetNotification, characteristic));
        }

        characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.BloodPressureMeasurementCharacteristic.getUuid());
        if (characteristic != null) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetIndication, characteristic));
        }

        characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.WeightMeasurementCharacteristic.getUuid());
        if (characteristic != null) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.SetIndication, characteristic));
        }

        characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid());
        if (characteristic != null) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.ReadCharacteristic, characteristic));
        }

        characteristic = mTargetPeripheral.getCharacteristic(GattUUID.Characteristic.WeightScaleFeatureCharacteristic.getUuid());
        if (characteristic != null) {
            mBleCommunicationExecutor.add(new BleEvent(BleEvent.Type.ReadCharacteristic, characteristic));
        }

        mBleCommunicationExecutor.exec();
    }
    
    /**
     * msg.what is a BleEvent.Type ordinal, and msg.obj is the three-element array built by the
     * executor in the order characteristic, boxed gatt status, ErrorCode.
     */
    private void onBleCommunicationComplete(final Message msg) {
        final BleEvent.Type type = BleEvent.Type.values()[msg.what];
        final Object[] object = (Object[]) msg.obj;
        final BluetoothGattCharacteristic characteristic = (BluetoothGattCharacteristic) object[0];
        final int gattStatus = (Integer) object[1];
        final ErrorCode errorCode = (ErrorCode) object[2];
        
        // Any library error ends the session, whatever the operation type.
        if (errorCode != null) {
            disconnect(mTargetPeripheral, DisconnectReason.CommunicationError);
        } else{
            switch (type) {
                case SetNotification:
                    if (gattStatus == BluetoothGatt.GATT_SUCCESS) {

                        mBleCommunicationExecutor.exec();
                    } else {
                        
                        disconnect(mTargetPeripheral, DisconnectReason.GattStatusError);
                    }
                    break;
                case SetIndication:
                    if (gattStatus == BluetoothGatt.GATT_SUCCESS) {

                        // The next queued operation is started before the bond check. Each
                        // successful indication setup on a bonded device posts another timeout,
                        // and stopIndicationWaitTimer later removes all of them together.
                        mBleCommunicationExecutor.exec();
                        // Bondしている時
                        if (mTargetPeripheral.getStateInfo().isBonded()) {
                            startIndicationWaitTimer();
                        }
                    } else {
                        
                        disconnect(mTargetPeripheral, DisconnectReason.GattStatusError);
                    }
                    break;
                case WriteCharacteristic:
                    if (GattUUID.Characteristic.CurrentTimeCharacteristic.getUuid().equals(characteristic.getUuid())) {
                        // The flag is set before the status is checked, so a failed time write is
                        // not retried on later time notifications in this connection.
                        mIsCtsWritten = true;
                        if (gattStatus == BluetoothGatt.GATT_SUCCESS) {

                            mBleCommunicationExecutor.exec();
                        }
                        else if (128 == gattStatus){

                            mBleCommunicationExecutor.exec();
                        }
                        else if (133 == gattStatus){
                            mBleCommunicationExecutor.exec();
                        }
                        else {

                            disconnect(mTargetPeripheral, DisconnectReason.GattStatusError);
                        }
                    } else {
                        if (gattStatus == BluetoothGatt.GATT_SUCCESS) {

                            mBleCommunicationExecutor.exec();
                        } else {

                            disconnect(mTargetPeripheral, DisconnectReason.GattStatusError);
                        }
                    }
                    break;
                case ReadCharacteristic:
                    if (gattStatus == BluetoothGatt.GATT_SUCCESS) {
                        // Feature values are posted as BPFDataRcv and WSFDataRcv messages.
                        // onReceiveMessage here has no branch for those types, so a subclass
                        // override of onReceiveMessage can handle them.
                        if (GattUUID.Characteristic.BloodPressureFeatureCharacteristic.getUuid().equals(characteristic.getUuid())) {
                            mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.BPFDataRcv.ordinal(),characteristic.getValue()));
                        }
                        if (GattUUID.Characteristic.WeightScaleFeatureCharacteristic.getUuid().equals(characteristic.getUuid())) {
                            mMessageHandler.sendMessage(Message.obtain(mMessageHandler, MessageType.WSFDataRcv.ordinal(),characteristic.getValue()));
                        }

                        mBleCommunicationExecutor.exec();
                    } else {

                        disconnect(mTargetPeripheral, DisconnectReason.GattStatusError);
                    }
                    break;
            }
        }
    }
    
    private void startIndicationWaitTimer() {
        // Each call adds another delayed timeout message; repeated calls stack rather than replace
        // one another.
        mMessageHandler.sendMessageDelayed(Message.obtain(mMessageHandler, MessageType.IndicationWaitTimeout.ordinal()), INDICATION_WAIT_TIME);
    }

    private void stopIndicationWaitTimer() {
        // removeMessages drops every pending timeout message, so this clears all timeouts started
        // so far.
        mMessageHandler.removeMessages(MessageType.IndicationWaitTimeout.ordinal());
    }

    private void restartIndicationWaitTimer() {
        // Removing before posting leaves exactly one timeout pending, due INDICATION_WAIT_TIME
        // after this call.
        stopIndicationWaitTimer();
        startIndicationWaitTimer();
    }
    
    /**
     * Constant order defines the Message.what values; messages are posted and read back within the
     * same run, so the mapping stays consistent.
     */
    public enum MessageType {
        BluetoothOff,
        BluetoothOn, 
        ConnectionCompleted, 
        ConnectionFailed, 
        DisconnectionCompleted, 
        DidDisconnection,
        Disconnected,
        BondStateChanged,
        AclConnectionStateChanged,
        GattConnectionStateChanged,
        DetailedStateChanged,
        BPFDataRcv,
        BPMDataRcv,
        WMDataRcv,
        WSFDataRcv,
        BatteryDataRcv,
        CTSDataRcv,
        IndicationWaitTimeout,
        UNKNOWN,
    }
    /**
     * Passed to disconnect to label why the session ends.
     */
    private enum DisconnectReason {
        UserRequest,
        CommunicationError,
        GattStatusError,
        IndicationWaitTimeout,
    }
    
    /**
     * Set once the Current Time write completes and cleared by onConnect; it gates the write in
     * the CTSDataRcv branch.
     */
    private boolean mIsCtsWritten;
    
    /**
     * Created in onConnect and cleared and nulled in removeBleData. Code that calls methods on it
     * without a null check assumes onConnect has already run.
     */
    private BleCommunicationExecutor mBleCommunicationExecutor;
    
    /**
     * Pairs an operation kind with the characteristic it applies to; its type ordinal becomes
     * Message.what of the completion message.
     */
    private static class BleEvent {
        public static enum Type {
            SetNotification, SetIndication, WriteCharacteristic, ReadCharacteristic,
        }

        public final Type type;
        public final BluetoothGattCharacteristic characteristic;

        public BleEvent(final Type type, final BluetoothGattCharacteristic characteristic) {
            this.type = type;
            this.characteristic = characteristic;
        }
    }
    
    /**
     * Runs queued GATT operations in FIFO order, one at a time. mExecuting is true from the start
     * of an operation until its listener fires. Each result goes to the completion handler as a
     * message, and the owner must call exec again to advance.
     */
    private static class BleCommunicationExecutor {
        private final LinkedList<BleEvent> mBleEventList;
        private final BlePeripheral mTargetPeripheral;
        private final Handler mCompletionHandler;
        private boolean mExecuting;

        BleCommunicationExecutor(final BlePeripheral targetPeripheral, final Handler completionHandler) {
            mBleEventList = new LinkedList<BleEvent>();
            mTargetPeripheral = targetPeripheral;
            mCompletionHandler = completionHandler;
            mExecuting = false;
        }
        
        public boolean isExecuting() {
            return mExecuting;
        }

        public void add(final BleEvent bleEvent) {
            mBleEventList.add(bleEvent);
        }
        
        public void clear() {
            // Only queued events are dropped; mExecuting is left as it is, so an operation in
            // flight still clears it when its listener fires.
            mBleEventList.clear();
        }
        
        /**
         * Returns true only when an operation was started. It returns false when the queue is
         * empty or an operation is still running, and leaves the queue unchanged in that case.
         */
        public boolean exec() {
            boolean result = false;
            if (!mBleEventList.isEmpty() && !mExecuting) {
                // poll removes the head, so each event is attempted once; a failed operation is
                // not requeued.
                final BleEvent bleEvent = mBleEventList.poll();

                switch (bleEvent.type) {
                    case ReadCharacteristic: {
                        final BluetoothGattCharacteristic characteristic = bleEvent.characteristic;
                        mTargetPeripheral.readCharacteristic(characteristic, new BlePeripheral.ReadCharacteristicResultListener() {
                            @Override
                            public void onComplete(final @NonNull String address,
                                                   final BluetoothGattCharacteristic characteristic,
                                                   final int gattStatus,
                                                   final ErrorCode errorCode) {
                                // Clearing the flag before posting means
                                // onBleCommunicationComplete can start the next operation right
                                // away.
                                mExecuting = false;
                                // The array order must match the unpacking in
                                // onBleCommunicationComplete; the int status is autoboxed to
                                // Integer.
                                final Object object[] = new Object[3];
                                object[0] = characteristic;
                                object[1] = gattStatus;
                                object[2] = errorCode;
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), object));
                            }
                        });
                        break;
                    }
                
                    case WriteCharacteristic: {
                        final BluetoothGattCharacteristic characteristic = bleEvent.characteristic;
                        mTargetPeripheral.writeCharacteristic(characteristic, new BlePeripheral.WriteCharacteristicResultListener() {
                            @Override
                            public void onComplete(final @NonNull String address,
                                                   final BluetoothGattCharacteristic characteristic,
                                                   final int gattStatus,
                                                   final ErrorCode errorCode) {
                                mExecuting = false;
                                final Object object[] = new Object[3];
                                object[0] = characteristic;
                                object[1] = gattStatus;
                                object[2] = errorCode;
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), object));
                            }
                        });
                        break;
                    }
                
                    case SetNotification: {
                        final BluetoothGattCharacteristic characteristic = bleEvent.characteristic;
                        mTargetPeripheral.setNotificationEnabled(characteristic, true, new BlePeripheral.SetNotificationResultListener() {
                            @Override
                            public void onComplete(final @NonNull String address,
                                                   final BluetoothGattCharacteristic characteristic,
                                                   final int gattStatus,
                                                   final ErrorCode errorCode) {
                                mExecuting = false;
                                final Object object[] = new Object[3];
                                object[0] = characteristic;
                                object[1] = gattStatus;
                                object[2] = errorCode;
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), object));
                            }
                        });
                        break;
                    }
               
                    case SetIndication: {
                        final BluetoothGattCharacteristic characteristic = bleEvent.characteristic;
                        // Uses the same library call as SetNotification; only the type in the
                        // completion message differs, which onBleCommunicationComplete uses to
                        // decide whether to start the wait timer.
                        mTargetPeripheral.setNotificationEnabled(characteristic, true, new BlePeripheral.SetNotificationResultListener() {
                            @Override
                            public void onComplete(final @NonNull String address,
                                                   final BluetoothGattCharacteristic characteristic,
                                                   final int gattStatus,
                                                   final ErrorCode errorCode) {
                                mExecuting = false;
                                final Object object[] = new Object[3];
                                object[0] = characteristic;
                                object[1] = gattStatus;
                                object[2] = errorCode;
                                mCompletionHandler.sendMessage(Message.obtain(mCompletionHandler, bleEvent.type.ordinal(), object));
                            }
                        });
                        break;
                    }
                }
                
                // Marks the executor busy so further exec calls return false until the listener
                // reports completion.
                mExecuting = true;
                result = true;
            }
            return result;
        }
    }
}
