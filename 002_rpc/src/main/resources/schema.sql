CREATE TABLE IF NOT EXISTS `config` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `param_key` VARCHAR(64) NOT NULL UNIQUE,
  `param_value` VARCHAR(1024),
  `status` INT NOT NULL DEFAULT 0
);

CREATE TABLE IF NOT EXISTS `dict` (
  `dict_id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `parent_id` INT NOT NULL DEFAULT 0,
  `code` VARCHAR(64) NOT NULL,
  `descrip` VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS `vms_terminal` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `sim` VARCHAR(20) NOT NULL,
  `terminal_num` VARCHAR(32),
  `ICCID` VARCHAR(32),
  `terminal_type` VARCHAR(32),
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME,
  UNIQUE KEY `uk_terminal_iccid` (`ICCID`),
  KEY `idx_terminal_sim` (`sim`)
);

CREATE TABLE IF NOT EXISTS `vms_vehicle` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `vin` VARCHAR(17),
  `vehicle_num` VARCHAR(32),
  `terminal_num` VARCHAR(32),
  `chassis_num` VARCHAR(32),
  `status` VARCHAR(8),
  `vehicle_type` INT,
  `vehicle_type_name` VARCHAR(64),
  `plate_no` VARCHAR(16),
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME,
  UNIQUE KEY `uk_vehicle_num` (`vehicle_num`),
  KEY `idx_vehicle_vin` (`vin`)
);

CREATE TABLE IF NOT EXISTS `vms_cps_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `vin` VARCHAR(17),
  `task_no` VARCHAR(64),
  `port_code` VARCHAR(64),
  `check_num` INT DEFAULT 0,
  `send_status` INT DEFAULT 0,
  `receive_status` INT DEFAULT 0,
  `manual_access_status` INT DEFAULT 0,
  `success_status` INT DEFAULT 0,
  `processing_status` INT DEFAULT 0,
  `error_flag` INT DEFAULT 0,
  `recovery_status` INT DEFAULT 0,
  `last_vehicle_status` INT DEFAULT 0,
  `current_vehicle_status` INT DEFAULT 0,
  `create_time` DATETIME(3) DEFAULT CURRENT_TIMESTAMP(3)
);

CREATE TABLE IF NOT EXISTS `vms_crane_pos_map` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `crane_no` VARCHAR(32),
  `latitude` DOUBLE,
  `longitude` DOUBLE
);

CREATE TABLE IF NOT EXISTS `vms_orders_vehicle_alter` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `vin` VARCHAR(17),
  `original_vin` VARCHAR(17),
  `task_no` VARCHAR(64),
  `container_id` VARCHAR(64),
  `create_time` DATETIME,
  `update_time` DATETIME
);

CREATE TABLE IF NOT EXISTS `vms_position_info` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `position_type` VARCHAR(32),
  `yard_num` VARCHAR(32),
  `bay_num` VARCHAR(32),
  `container_size` INT,
  `container_position` INT,
  `latitude` DECIMAL(12, 8),
  `longitude` DECIMAL(12, 8),
  `create_time` DATETIME,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  UNIQUE KEY `uk_position` (`position_type`, `latitude`, `longitude`)
);

CREATE TABLE IF NOT EXISTS `vms_tos_orders` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `vin` VARCHAR(17),
  `task_no` VARCHAR(64),
  `parent_task_no` VARCHAR(64),
  `task_no_mapping` VARCHAR(64),
  `task_location_type` TINYINT,
  `task_type` TINYINT,
  `task_operation` TINYINT DEFAULT 0,
  `port_code` VARCHAR(64),
  `vehicle_location` VARCHAR(255),
  `container_position` TINYINT,
  `container_type` VARCHAR(32),
  `container_num` TINYINT DEFAULT 0,
  `container_weight` FLOAT,
  `container_size` TINYINT,
  `container_label` TINYINT,
  `container_id` VARCHAR(64),
  `pass_point_num` TINYINT,
  `pass_point_locations` VARCHAR(1024),
  `pass_point_time1` DATETIME,
  `pass_point_time2` DATETIME,
  `latitude` DECIMAL(12, 8),
  `longitude` DECIMAL(12, 8),
  `status` INT DEFAULT 0,
  `carton_condition` INT,
  `vehicle_task_type` INT,
  `vehicle_task_label` INT,
  `voyage_no` VARCHAR(64),
  `port_type` INT,
  `seq` VARCHAR(64),
  `deleted` TINYINT DEFAULT 0,
  `task_source` TINYINT,
  `task_stage` INT,
  `execute_status` INT DEFAULT 0,
  `is_main_task` INT,
  `app_take_over` INT DEFAULT 0,
  `collect_time` BIGINT,
  `receive_time` DATETIME,
  `start_time` DATETIME,
  `end_time` DATETIME,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  KEY `idx_tos_task_no` (`task_no`),
  KEY `idx_tos_vin` (`vin`)
);

CREATE TABLE IF NOT EXISTS `vms_vehicle_emergency_stop` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `parent_id` INT,
  `vin` VARCHAR(17),
  `emergency_type` TINYINT,
  `receive_time` DATETIME,
  `feedback_time` DATETIME,
  `result` INT
);

CREATE TABLE IF NOT EXISTS `vms_vehicle_remote_instruction` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `instruction_type` VARCHAR(16),
  `vin` VARCHAR(17),
  `mac` VARCHAR(64),
  `instruction` VARCHAR(64),
  `instruction_content` VARCHAR(1024),
  `result` INT,
  `create_time` DATETIME,
  `update_time` DATETIME,
  `task_id` VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS `cargo_ship_config_info` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `code` VARCHAR(64),
  `bridge_no` VARCHAR(32),
  `lane_no` VARCHAR(32),
  `is_active` TINYINT DEFAULT 1
);

CREATE TABLE IF NOT EXISTS `vms_remote_power` (
  `id` INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  `vin` VARCHAR(17),
  `power_type` INT,
  `receive_time` DATETIME,
  `feedback_time` DATETIME,
  `result` INT
);
